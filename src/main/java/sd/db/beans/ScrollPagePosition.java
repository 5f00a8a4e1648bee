package sd.db.beans;

/**
 * This class stores the current position of the scrolling
 * methods, i.e. the start position and the page size.
 *
 **/

public class ScrollPagePosition {

	/**
	 * Start position
    **/
	private long start;
	/**
	 * Maximal Number of assets on one page
    **/
	private long maxAssets;

	/**
	 * assettype to identify, in which page the current attributes are used
    **/
	private String assetType;

	/**
	 * Constructor. Setting the maximal number of assets of one page
    **/
	public ScrollPagePosition(int maxAssets, String assetType) {
		// Paging always starts at offset 0; the int page size is widened to long.
		setStart(0);
		setMaxAssets(maxAssets);
		setAssetType(assetType);
	}

	/**
	 * Getter for maxAssets
	**/
	public long getMaxAssets() {
		return maxAssets;
	}

	/**
	 * Getter for start
	**/
	public long getStart() {
		return start;
	}

	/**
	 * Setter for maxAssets
	**/
	public void setMaxAssets(long maxAssets) {
		// No range check; zero or negative sizes are stored as given.
		this.maxAssets = maxAssets;
	}

	/**
	 * Setter for start
	**/
	public void setStart(long start) {
		this.start = start;
	}

	/**
	 * Getter for assetType
	**/
	public String getAssetType() {
		return assetType;
	}

	/**
	 * Setter for assetType
	**/
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
}
