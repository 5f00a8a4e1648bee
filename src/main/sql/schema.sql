-- The B2B portal's database on PostgreSQL, standing in for Oracle: the PL/SQL packages sd_app,
-- sd_jsp_util_pkg and jsp_util_pkg as schemas of the same names, their tables and the seed data
-- the running application needs. Load it with: psql -h localhost -U postgres -d test -f src/main/sql/schema.sql
-- Functions answer through the JDBC escape "{? = call pkg.fn(..)}"; cursors are refcursors.

DROP SCHEMA IF EXISTS sd_app CASCADE;
DROP SCHEMA IF EXISTS sd_jsp_util_pkg CASCADE;
DROP SCHEMA IF EXISTS jsp_util_pkg CASCADE;
DROP TABLE IF EXISTS sd_language, sd_std_param, sd_user, sd_user_task, sd_access, sd_command, sd_menu,
  sd_menu_task, sd_menu_text, sd_domain_val, sd_context_field, sd_field_desc, sd_action_log,
  sd_filter_log, sd_order CASCADE;

CREATE SCHEMA sd_app;
CREATE SCHEMA sd_jsp_util_pkg;
CREATE SCHEMA jsp_util_pkg;

CREATE TABLE sd_language (language_code varchar(10) PRIMARY KEY, description varchar(100));

-- org_id '$' holds the parameters of every org
CREATE TABLE sd_std_param (org_id varchar(10), name varchar(50), value varchar(400), PRIMARY KEY (org_id, name));

-- a user whose org_id is '$' belongs to every org
CREATE TABLE sd_user (usr_id varchar(30) PRIMARY KEY, org_id varchar(10) NOT NULL, password varchar(100),
  usr_name varchar(100), language_code varchar(10), pwd_expired char(1) DEFAULT 'N',
  failed_logins integer DEFAULT 0, cs_flag char(1) DEFAULT 'N');

CREATE TABLE sd_user_task (usr_id varchar(30), task varchar(50), value varchar(50), PRIMARY KEY (usr_id, task));

CREATE TABLE sd_access (org_id varchar(10), app_id varchar(10), screen_id varchar(50), module_type varchar(20),
  usr_id varchar(30), access_type varchar(10), next_page varchar(100));

CREATE TABLE sd_command (app_id varchar(10), cmd varchar(50), classname varchar(200), check_login char(1),
  screen_id varchar(50), sub_cmd1 varchar(50), sub_cmd2 varchar(50), sub_cmd3 varchar(50), sub_cmd4 varchar(50),
  sub_cmd5 varchar(50), sub_cmd6 varchar(50), sub_cmd7 varchar(50), sub_cmd8 varchar(50), sub_cmd9 varchar(50),
  sub_cmd10 varchar(50), PRIMARY KEY (app_id, cmd));

-- top-level items have no parent_id and positions 0..8
CREATE TABLE sd_menu (menu_id integer PRIMARY KEY, org_id varchar(10), app_id varchar(10), position integer,
  parent_id integer, menu_task varchar(50), menu_cmd varchar(200), js_code varchar(400));
CREATE TABLE sd_menu_task (menu_id integer, task varchar(50));
CREATE TABLE sd_menu_text (menu_id integer, language_id varchar(10), text varchar(100));

-- org_id and language_id '$' serve every org and language
CREATE TABLE sd_domain_val (org_id varchar(10), name varchar(50), val_strg varchar(200), val_strg1 varchar(200),
  val_strg2 varchar(200), val_strg3 varchar(200), language_id varchar(10), descr varchar(200), seq integer);

CREATE TABLE sd_context_field (org_id varchar(10), app_id varchar(10), business_area varchar(20),
  context varchar(50), field_id varchar(50), field_grp varchar(50), sequence integer, link_cmd varchar(200),
  display_type varchar(20), help_field_id varchar(50), sortable char(1));

CREATE TABLE sd_field_desc (app_id varchar(10), org_id varchar(10), screen_id varchar(50), language_id varchar(10),
  field_id varchar(50), descr varchar(400));

CREATE TABLE sd_action_log (log_time timestamp DEFAULT now(), org_id varchar(10), app_id varchar(10),
  usr_id varchar(30), cunr varchar(20), cmd varchar(200), info varchar(400));

CREATE TABLE sd_filter_log (log_time timestamp DEFAULT now(), org_id varchar(10), app_id varchar(10),
  usr_id varchar(30), alert varchar(400), ip varchar(50), info varchar(400), parameter varchar(200),
  command varchar(200));

-- ===================================================================================== sd_app
CREATE FUNCTION sd_app.getstdparam(p_name varchar) RETURNS varchar LANGUAGE sql AS $$
  SELECT value FROM sd_std_param WHERE org_id = '$' AND name = p_name
$$;

-- ============================================================================ sd_jsp_util_pkg
CREATE FUNCTION sd_jsp_util_pkg.getstdparam(p_org varchar, p_name varchar) RETURNS varchar LANGUAGE sql AS $$
  SELECT value FROM sd_std_param WHERE name = p_name AND org_id IN (p_org, '$') ORDER BY org_id = '$' LIMIT 1
$$;

CREATE FUNCTION sd_jsp_util_pkg.getcommands(p_app varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT app_id, cmd, classname, check_login, screen_id, sub_cmd1, sub_cmd2, sub_cmd3, sub_cmd4,
      sub_cmd5, sub_cmd6, sub_cmd7, sub_cmd8, sub_cmd9, sub_cmd10
    FROM sd_command WHERE app_id = p_app ORDER BY cmd;
  RETURN c;
END $$;

CREATE FUNCTION sd_jsp_util_pkg.getlanguagelist() RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT language_code, description FROM sd_language ORDER BY language_code;
  RETURN c;
END $$;

CREATE FUNCTION sd_jsp_util_pkg.getcsuserflag(p_user varchar) RETURNS varchar LANGUAGE sql AS $$
  SELECT cs_flag::varchar FROM sd_user WHERE usr_id = p_user
$$;

-- columns by position: field id, group, sequence, link cmd, display type, help id, context
CREATE FUNCTION sd_jsp_util_pkg.getfieldlist(p_org varchar, p_app varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT field_id, field_grp, sequence, link_cmd, display_type, help_field_id, context
    FROM sd_context_field WHERE org_id IN (p_org, '$') AND app_id = p_app ORDER BY context, sequence;
  RETURN c;
END $$;

-- p_only 'Y': the business area's fields alone; 'N': those and the fields of no business area
CREATE FUNCTION sd_jsp_util_pkg.getfieldlist(p_org varchar, p_app varchar, p_area varchar, p_only varchar)
RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT context, field_id, field_grp, sequence, link_cmd, display_type, help_field_id, sortable
    FROM sd_context_field
    WHERE org_id IN (p_org, '$') AND app_id = p_app
      AND (business_area = p_area OR (p_only <> 'Y' AND business_area IS NULL))
    ORDER BY context, sequence;
  RETURN c;
END $$;

-- an empty filter does not filter
CREATE FUNCTION sd_jsp_util_pkg.getdomainvallist(p_org varchar, p_name varchar, p_val varchar, p_val1 varchar,
  p_val2 varchar, p_val3 varchar, p_lang varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT name, val_strg, val_strg1, val_strg2, val_strg3, descr FROM sd_domain_val
    WHERE org_id IN (p_org, '$') AND name = p_name AND language_id IN ('$', coalesce(p_lang, '$'))
      AND (coalesce(p_val, '') = '' OR val_strg = p_val)
      AND (coalesce(p_val1, '') = '' OR val_strg1 = p_val1)
      AND (coalesce(p_val2, '') = '' OR val_strg2 = p_val2)
      AND (coalesce(p_val3, '') = '' OR val_strg3 = p_val3)
    ORDER BY seq, val_strg;
  RETURN c;
END $$;

-- one row a task, the rows of one menu id together, top-level items first
CREATE FUNCTION sd_jsp_util_pkg.getusermenu(p_org varchar, p_app varchar, p_user varchar, p_menu varchar,
  p_lang varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT m.menu_id, m.position, m.parent_id, m.menu_task, m.menu_cmd, m.js_code, t.task, x.text
    FROM sd_menu m
    LEFT JOIN sd_menu_task t ON t.menu_id = m.menu_id
    LEFT JOIN sd_menu_text x ON x.menu_id = m.menu_id AND x.language_id = p_lang
    WHERE m.org_id IN (p_org, '$') AND m.app_id = p_app
    ORDER BY m.parent_id IS NOT NULL, m.menu_id, t.task;
  RETURN c;
END $$;

CREATE FUNCTION sd_jsp_util_pkg.getalltasks(p_user varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT task, value FROM sd_user_task WHERE usr_id = p_user;
  RETURN c;
END $$;

-- the domain DATE_OPERATOR: val_strg is the id, val_strg1 the number of dates it takes
CREATE FUNCTION sd_jsp_util_pkg.getdateoperatorvalues(p_org varchar, p_x varchar, p_y varchar, p_lang varchar)
RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT val_strg, val_strg1::integer, descr FROM sd_domain_val
    WHERE org_id IN (p_org, '$') AND name = 'DATE_OPERATOR' AND language_id IN ('$', coalesce(p_lang, '$'))
    ORDER BY seq;
  RETURN c;
END $$;

CREATE FUNCTION sd_jsp_util_pkg.logaction(p_org varchar, p_app varchar, p_user varchar, p_cunr varchar,
  p_cmd varchar, p_info varchar) RETURNS void LANGUAGE sql AS $$
  INSERT INTO sd_action_log (org_id, app_id, usr_id, cunr, cmd, info) VALUES (p_org, p_app, p_user, p_cunr, p_cmd, p_info)
$$;

CREATE FUNCTION sd_jsp_util_pkg.logfilteraction(p_org varchar, p_app varchar, p_user varchar, p_alert varchar,
  p_ip varchar, p_info varchar, p_parameter varchar, p_command varchar) RETURNS void LANGUAGE sql AS $$
  INSERT INTO sd_filter_log (org_id, app_id, usr_id, alert, ip, info, parameter, command)
  VALUES (p_org, p_app, p_user, p_alert, p_ip, p_info, p_parameter, p_command)
$$;

-- kept for the database session as the setting sd_env.<name>
CREATE FUNCTION sd_jsp_util_pkg.set_env(p_name varchar, p_value varchar) RETURNS void LANGUAGE sql AS $$
  SELECT set_config('sd_env.' || lower(p_name), coalesce(p_value, ''), false)
$$;

-- =============================================================================== jsp_util_pkg
-- One row only for the right password; a wrong one counts as a failed login. login_count_failed is
-- 'Y' while the failed logins stay below MAX_FAILED_LOGINS (default 3), 'N' past it.
CREATE FUNCTION jsp_util_pkg.check_login(p_org varchar, p_app varchar, p_user varchar, p_pwd varchar,
  p_key1 varchar, p_key2 varchar, p_key3 varchar) RETURNS refcursor LANGUAGE plpgsql AS $$
DECLARE
  c refcursor;
  u sd_user%ROWTYPE;
  max_failed integer := coalesce(sd_jsp_util_pkg.getstdparam(p_org, 'MAX_FAILED_LOGINS')::integer, 3);
BEGIN
  SELECT * INTO u FROM sd_user WHERE usr_id = p_user AND org_id IN (p_org, '$');
  IF u.usr_id IS NOT NULL AND u.password IS DISTINCT FROM p_pwd THEN
    UPDATE sd_user SET failed_logins = failed_logins + 1 WHERE usr_id = u.usr_id;
  ELSIF u.usr_id IS NOT NULL AND u.failed_logins < max_failed THEN
    UPDATE sd_user SET failed_logins = 0 WHERE usr_id = u.usr_id;
  END IF;
  OPEN c FOR SELECT u.org_id AS org_id, u.usr_id AS usr_id, u.password AS password, u.usr_name AS usr_name,
      u.language_code AS languagecode, u.pwd_expired::varchar AS pwd_expired,
      CASE WHEN u.failed_logins < max_failed THEN 'Y' ELSE 'N' END AS login_count_failed
    WHERE u.usr_id IS NOT NULL AND u.password = p_pwd;
  RETURN c;
END $$;

-- the access type ('0' or null: no access) and the next page
CREATE FUNCTION jsp_util_pkg.check_access(p_org varchar, p_app varchar, p_screen varchar, p_module varchar,
  p_user varchar, OUT o_access_type varchar, OUT o_next_page varchar) LANGUAGE sql AS $$
  SELECT access_type, next_page FROM sd_access
  WHERE org_id IN (p_org, '$') AND app_id = p_app AND screen_id = p_screen AND module_type = p_module
    AND usr_id = p_user
  ORDER BY org_id = '$' LIMIT 1
$$;

CREATE FUNCTION jsp_util_pkg.check_task(p_task varchar, p_user varchar) RETURNS varchar LANGUAGE sql AS $$
  SELECT value FROM sd_user_task WHERE task = p_task AND usr_id = p_user
$$;

-- ======================================================================================= seed
INSERT INTO sd_language VALUES ('EN', 'English'), ('DE', 'Deutsch');

INSERT INTO sd_std_param VALUES ('$', 'INSTALL', 'DEMO'), ('$', 'MAX_FAILED_LOGINS', '3');

-- B2B_ATTACK_STRINGS: val_strg1 'Y' marks a regular expression matched between word boundaries.
-- B2B_ATTACK_PARAM_EXCEPTIONS: parameter name, attack string ('$': every one).
INSERT INTO sd_domain_val (org_id, name, val_strg, val_strg1, language_id, descr, seq) VALUES
  ('$', 'B2B_ATTACK_STRINGS', '<script', 'N', '$', 'script tag', 1),
  ('$', 'B2B_ATTACK_STRINGS', 'javascript:', 'N', '$', 'script url', 2),
  ('$', 'B2B_ATTACK_STRINGS', 'drop\s+table', 'Y', '$', 'SQL drop', 3),
  ('$', 'B2B_ATTACK_STRINGS', 'union\s+select', 'Y', '$', 'SQL union', 4),
  ('$', 'B2B_ATTACK_PARAM_EXCEPTIONS', 'password', '$', '$', 'passwords are never shown', 1);

INSERT INTO sd_command (app_id, cmd, classname, check_login, screen_id) VALUES
  ('B2B', 'logon', 'sd.cmd.LogonCommand', 'N', NULL),
  ('B2B', 'logout', 'sd.cmd.LogoutCommand', 'N', NULL),
  ('B2B', 'help', 'sd.cmd.HelpCommand', 'N', 'HELP'),
  ('B2B', 'page_next', 'sd.cmd.PageNextCommand', 'Y', 'PAGE_NEXT'),
  ('B2B', 'master_data_scroll', 'sd.cmd.MasterDataScrollPageCmd', 'Y', NULL),
  ('B2B', 'set_language', 'sd.cmd.SetLanguageCommand', 'N', '$');

-- the user to log on with: org SD, user DEMO, password demo
INSERT INTO sd_user (usr_id, org_id, password, usr_name, language_code) VALUES ('DEMO', 'SD', 'demo', 'Demo User', 'EN');
INSERT INTO sd_user_task VALUES ('DEMO', 'ORDERS', 'Y'), ('DEMO', 'MASTER_DATA', 'Y');

INSERT INTO sd_menu VALUES
  (1, '$', 'B2B', 0, NULL, 'ORDERS', 'page_next.do', NULL),
  (2, '$', 'B2B', 1, NULL, 'MASTER_DATA', 'masterList.jsp', NULL),
  (3, '$', 'B2B', 2, NULL, 'ADMIN', 'admin.jsp', NULL);
INSERT INTO sd_menu_task VALUES (1, 'ORDERS'), (2, 'MASTER_DATA'), (3, 'ADMIN');
INSERT INTO sd_menu_text VALUES (1, 'EN', 'Orders'), (1, 'DE', 'Auftraege'), (2, 'EN', 'Master data'),
  (2, 'DE', 'Stammdaten'), (3, 'EN', 'Administration'), (3, 'DE', 'Verwaltung');

-- the master-data list
INSERT INTO sd_domain_val (org_id, name, val_strg, language_id, descr, seq) VALUES
  ('$', 'COUNTRY', 'AT', '$', 'Austria', 1), ('$', 'COUNTRY', 'BE', '$', 'Belgium', 2),
  ('$', 'COUNTRY', 'CH', '$', 'Switzerland', 3), ('$', 'COUNTRY', 'DE', '$', 'Germany', 4),
  ('$', 'COUNTRY', 'DK', '$', 'Denmark', 5), ('$', 'COUNTRY', 'ES', '$', 'Spain', 6),
  ('$', 'COUNTRY', 'FR', '$', 'France', 7), ('$', 'COUNTRY', 'GB', '$', 'United Kingdom', 8),
  ('$', 'COUNTRY', 'IT', '$', 'Italy', 9), ('$', 'COUNTRY', 'NL', '$', 'Netherlands', 10),
  ('$', 'COUNTRY', 'PL', '$', 'Poland', 11), ('$', 'COUNTRY', 'SE', '$', 'Sweden', 12);

-- texts of the main screen
INSERT INTO sd_field_desc VALUES
  ('B2B', 'SD', 'MAIN', 'EN', 'TITLE', 'B2B portal'), ('B2B', 'SD', 'MAIN', 'DE', 'TITLE', 'B2B-Portal'),
  ('B2B', 'SD', 'MAIN', 'EN', 'WELCOME', 'Welcome'), ('B2B', 'SD', 'MAIN', 'DE', 'WELCOME', 'Willkommen'),
  ('B2B', 'SD', 'MAIN', 'EN', 'CUSTOMER', 'Customer'), ('B2B', 'SD', 'MAIN', 'DE', 'CUSTOMER', 'Kunde'),
  ('B2B', 'SD', 'MAIN', 'EN', 'LANGUAGE', 'Language'), ('B2B', 'SD', 'MAIN', 'DE', 'LANGUAGE', 'Sprache'),
  ('B2B', 'SD', 'MAIN', 'EN', 'HELP', 'Help'), ('B2B', 'SD', 'MAIN', 'DE', 'HELP', 'Hilfe'),
  ('B2B', 'SD', 'MAIN', 'EN', 'LOGOUT', 'Logout'), ('B2B', 'SD', 'MAIN', 'DE', 'LOGOUT', 'Abmelden');

-- the JSF example (search.jsf): its field lists, the order states, the date operators and the orders
CREATE TABLE sd_order (org_id varchar(10), order_no varchar(20), customer varchar(100), status varchar(10),
  order_date date, amount numeric(18, 2));
INSERT INTO sd_order VALUES ('SD', '1001', 'Acme Ltd', 'OPEN', DATE '2010-03-01', 120.50),
  ('SD', '1002', 'Acme Ltd', 'SHIPPED', DATE '2010-03-05', 99.00),
  ('SD', '1003', 'Bolt AG', 'OPEN', DATE '2010-04-11', 1500.00);
INSERT INTO sd_context_field VALUES
  ('$', 'B2B', NULL, 'ORDER_SEARCH', 'CUSTOMER', 'ORDER', 1, NULL, 'simple', NULL, 'N'),
  ('$', 'B2B', NULL, 'ORDER_SEARCH', 'STATUS', 'ORDER', 2, NULL, 'combo', NULL, 'N'),
  ('$', 'B2B', NULL, 'ORDER_SEARCH', 'ORDER_DATE', 'ORDER', 3, NULL, 'date', NULL, 'N'),
  ('$', 'B2B', NULL, 'ORDER_RESULT', 'ORDER_NO', 'ORDER', 1, NULL, 'readonly', NULL, 'Y'),
  ('$', 'B2B', NULL, 'ORDER_RESULT', 'CUSTOMER', 'ORDER', 2, NULL, 'readonly', NULL, 'Y'),
  ('$', 'B2B', NULL, 'ORDER_RESULT', 'STATUS', 'ORDER', 3, NULL, 'readonly', NULL, 'Y'),
  ('$', 'B2B', NULL, 'ORDER_RESULT', 'ORDER_DATE', 'ORDER', 4, NULL, 'readonly', NULL, 'Y'),
  ('$', 'B2B', NULL, 'ORDER_RESULT', 'AMOUNT', 'ORDER', 5, NULL, 'readonly', NULL, 'Y');
INSERT INTO sd_domain_val (org_id, name, val_strg, language_id, descr, seq) VALUES
  ('$', 'ORDER_STATUS', '', '$', '--', 0), ('$', 'ORDER_STATUS', 'OPEN', '$', 'Open', 1),
  ('$', 'ORDER_STATUS', 'SHIPPED', '$', 'Shipped', 2);
INSERT INTO sd_domain_val (org_id, name, val_strg, val_strg1, language_id, descr, seq) VALUES
  ('$', 'DATE_OPERATOR', 'IS', '1', 'EN', 'is', 1), ('$', 'DATE_OPERATOR', 'ISAFTER', '1', 'EN', 'is after', 2),
  ('$', 'DATE_OPERATOR', 'ISBEFORE', '1', 'EN', 'is before', 3),
  ('$', 'DATE_OPERATOR', 'ISBETWEEN', '2', 'EN', 'is between', 4),
  ('$', 'DATE_OPERATOR', 'IS', '1', 'DE', 'ist', 1), ('$', 'DATE_OPERATOR', 'ISAFTER', '1', 'DE', 'ist nach', 2),
  ('$', 'DATE_OPERATOR', 'ISBEFORE', '1', 'DE', 'ist vor', 3),
  ('$', 'DATE_OPERATOR', 'ISBETWEEN', '2', 'DE', 'ist zwischen', 4);
INSERT INTO sd_menu VALUES (4, '$', 'B2B', 3, NULL, 'ORDERS', 'search.jsf', NULL);
INSERT INTO sd_menu_task VALUES (4, 'ORDERS');
INSERT INTO sd_menu_text VALUES (4, 'EN', 'Order search'), (4, 'DE', 'Auftragssuche');
