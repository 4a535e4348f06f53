// Stand-in for Play Billing's ProductDetails: a product as Play describes it (id, type, one-time offer).
package unnamed

/** oneTimePurchaseOfferDetails is null for a product without a one-time offer (a subscription). */
class ProductDetails(
    val productId: String,
    val productType: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
) {
    /** The one-time offer, with its price as Play shows it to the buyer (for example "1,99 €"). */
    class OneTimePurchaseOfferDetails(val formattedPrice: String)

    override fun toString() = "ProductDetails($productId, $productType, ${oneTimePurchaseOfferDetails?.formattedPrice})"
}
