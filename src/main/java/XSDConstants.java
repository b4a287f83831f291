/**
 * Shared string constants: three marker strings tied to prefixes, document ids and sorting, plus
 * hex colour codes for prefixes, element names, attribute names and values, links and plain text.
 */
public interface XSDConstants
{
	public static final String PREFIX_START = "_SVpRe_";
	public static final String DOCID_START = "_SVdOc_";
	public static final String SORTER_ATTRIBUTE = "_SV_sOrTeR_";
	public static final String COLOUR_PREFIX = "#0099FF";
	public static final String COLOUR_ELEMENT_NAME = "#CC3300";
	public static final String COLOUR_ATTRIBUTE_NAME = "#333399";
	public static final String COLOUR_ATTRIBUTE_VALUE = "#000000";
	public static final String COLOUR_LINK = "#000000";
	public static final String COLOUR_TEXT = "#000000";
}
