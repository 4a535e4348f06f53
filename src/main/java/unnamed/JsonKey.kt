/*
 * The JSON key that a field is written and read under: Gson's own annotation, so that Gson
 * serialises AdUnitQualitySignals as {"pcc": …, "dload": …}.
 */
package unnamed

typealias JsonKey = com.google.gson.annotations.SerializedName
