// Stand-in for the ads SDK's tailored warning type enum, numbered 0 to 5 as AesCmacHelper reads it.
package ads_mobile_sdk;

public enum TailoredWarningType {
    UNSPECIFIED, TAILORED_WARNING_CT_BASE, TAILORED_WARNING_CT, TAILORED_WARNING_CT_ACCOUNT_INFO,
    TAILORED_WARNING_SUSPICIOUS_BASE, TAILORED_WARNING_SUSPICIOUS
}
