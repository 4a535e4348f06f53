// Stand-in for the ads SDK's flag parser: turns a stored flag value into the value its reader wants.
package ads_mobile_sdk;

public interface FlagParser {
    /** The parsed value; throws when the stored value is not of the expected kind. */
    Object parse(Object value);
}
