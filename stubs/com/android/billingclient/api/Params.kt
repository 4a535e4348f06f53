// Stand-in for Play Billing's request parameters: billing flow, acknowledgement, pending purchases, product query.
package com.android.billingclient.api

import unnamed.ProductDetails

/** What a billing flow is launched for. */
class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()

        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list.toList() }

        fun build(): BillingFlowParams {
            // Only an empty list is refused here; Play Billing's own build also throws when the
            // products are of different product types.
            require(list.isNotEmpty()) { "Details of the products must be provided." }
            return BillingFlowParams(list)
        }
    }

    /** One product of a flow with the offer chosen for it (empty for a one-time product). */
    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null
            private var offerToken = ""

            fun setProductDetails(details: ProductDetails) = apply { this.details = details }

            fun setOfferToken(offerToken: String) = apply { this.offerToken = offerToken }

            /**
             * Only a missing ProductDetails is refused here; Play Billing's own build also throws
             * when a subscription product has no offer token.
             */
            fun build() = ProductDetailsParams(
                details ?: throw IllegalArgumentException("ProductDetails is required"),
                offerToken,
            )
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

/** The purchase token to acknowledge. */
class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token: String? = null

        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }

        fun build() = AcknowledgePurchaseParams(token ?: throw IllegalArgumentException("Purchase token must be set"))
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

/** Whether the client accepts purchases that are paid later (pending). */
class PendingPurchasesParams private constructor(val oneTimeProducts: Boolean) {
    class Builder internal constructor() {
        private var oneTime = false

        fun enableOneTimeProducts() = apply { oneTime = true }

        /**
         * This builds even if enableOneTimeProducts was never called; Play Billing's own build
         * throws IllegalArgumentException then.
         */
        fun build() = PendingPurchasesParams(oneTime)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

/** The products, by id and type, that a query asks for. */
class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Builder internal constructor() {
        private var list: List<Product> = emptyList()

        fun setProductList(list: List<Product>) = apply { this.list = list.toList() }

        fun build(): QueryProductDetailsParams {
            // Only emptiness is checked; Play Billing's own build also rejects products of mixed
            // types.
            require(list.isNotEmpty()) { "Product list cannot be empty." }
            return QueryProductDetailsParams(list)
        }
    }

    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var id: String? = null
            private var type: String? = null

            fun setProductId(productId: String) = apply { id = productId }

            fun setProductType(productType: String) = apply { type = productType }

            fun build() = Product(
                id ?: throw IllegalArgumentException("Product id must be provided."),
                type ?: throw IllegalArgumentException("Product type must be provided."),
            )
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
