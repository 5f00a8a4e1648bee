/*
 * Runs command.jsp through a logged-on WebClient, with the schema loaded once before all tests.
 * set_language switches the session's language and shows the screen the user came from again, and
 * help shows the help screen. The request fails when no language is given, when the command is
 * unknown, or when the previous screen has no forward to return to.
 */
package sd.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import org.junit.BeforeClass;
import org.junit.Test;

import sd.db.DbTestSupport;

/** command.jsp running the commands that the database registers: language change and help. */
public class CommandProcessorIT {

    @BeforeClass
    public static void loadSchema() throws Exception {
        DbTestSupport.loadSchema();
    }

    @Test
    public void theLanguageChangeShowsTheScreenAgainInTheNewLanguage() throws Exception {
        WebClient browser = new WebClient();
        assertThat(browser.logon("demo", "demo"), containsString("<h1>Welcome"));
        String german = browser.get("command.jsp?cmd=set_language&rp_language_id=DE");
        assertThat(german, containsString("<h1>Willkommen"));
        assertThat(german, containsString(">Abmelden</a>"));
        // main.jsp fetched afterwards is still German, so the language is kept in the session and
        // not only in the one response.
        assertThat(browser.get("main.jsp"), containsString("<h1>Willkommen"));
        assertThat(browser.get("command.jsp?cmd=set_language&rp_language_id=EN"), containsString("<h1>Welcome"));
        assertThat(browser.get("main.jsp"), containsString("<h1>Welcome"));
    }

    @Test
    public void aLanguageChangeReturnsToTheOrderSearchAndFailsAfterAScreenWithoutForward() throws Exception {
        WebClient browser = new WebClient();
        browser.logon("demo", "demo");
        browser.get("search.jsf");
        // Coming from search.jsf, the language change returns to the order search page.
        assertThat(browser.get("command.jsp?cmd=set_language&rp_language_id=DE"), containsString("<title>Order search</title>"));
        // The unknown command leaves its failure page as the last screen, and that page has no
        // forward, so the following language change fails as well.
        assertThat(browser.get("command.jsp?cmd=nothing"), containsString("<h1>The request failed</h1>"));
        assertThat(browser.get("command.jsp?cmd=set_language&rp_language_id=EN"), containsString("<h1>The request failed</h1>"));
    }

    @Test
    public void aLanguageChangeWithoutALanguageFails() throws Exception {
        WebClient browser = new WebClient();
        browser.logon("demo", "demo");
        assertThat(browser.get("command.jsp?cmd=set_language"), containsString("<h1>The request failed</h1>"));
    }

    @Test
    public void helpShowsTheHelpScreen() throws Exception {
        WebClient browser = new WebClient();
        browser.logon("demo", "demo");
        String help = browser.get("command.jsp?cmd=help");
        assertThat(help, containsString("<h1>Help</h1>"));
        // Help is shown in the current language, EN right after logon.
        assertThat(help, containsString("<span id=\"language\">EN</span>"));
    }
}
