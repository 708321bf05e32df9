// Stand-in for the request objects of Google Play Billing (com.android.billingclient.api), which no
// registry here serves: plain holders of what the app sets on them.
package com.android.billingclient.api

class PendingPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun enableOneTimeProducts(): Builder = this
        fun build(): PendingPurchasesParams = PendingPurchasesParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String?) {
    class Builder internal constructor() {
        private var token: String? = null
        fun setPurchaseToken(purchaseToken: String): Builder = apply { token = purchaseToken }
        /**
         * An unset token gives a null one here, unlike Play Billing, whose build throws
         * IllegalArgumentException.
         */
        fun build(): AcknowledgePurchaseParams = AcknowledgePurchaseParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token: String = ""
        fun setPurchaseToken(purchaseToken: String): Builder = apply { token = purchaseToken }
        /**
         * An unset token gives an empty one here, where Play Billing's build throws
         * IllegalArgumentException.
         */
        fun build(): ConsumeParams = ConsumeParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var id = ""
            private var type = ""
            fun setProductId(productId: String): Builder = apply { id = productId }
            fun setProductType(productType: String): Builder = apply { type = productType }
            fun build(): Product = Product(id, type)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<Product> = emptyList()
        fun setProductList(productList: List<Product>): Builder = apply { list = productList }
        /**
         * An empty or unset product list is accepted here, where Play Billing's build throws.
         */
        fun build(): QueryProductDetailsParams = QueryProductDetailsParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var type = ""
        fun setProductType(productType: String): Builder = apply { type = productType }
        fun build(): QueryPurchasesParams = QueryPurchasesParams(type)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class BillingFlowParams private constructor(
    val productDetailsParamsList: List<ProductDetailsParams>,
    val subscriptionUpdateParams: SubscriptionUpdateParams?
) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String?) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null
            private var token: String? = null
            fun setProductDetails(productDetails: ProductDetails): Builder = apply { details = productDetails }
            fun setOfferToken(offerToken: String): Builder = apply { token = offerToken }
            fun build(): ProductDetailsParams = ProductDetailsParams(details, token)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class SubscriptionUpdateParams private constructor(val oldPurchaseToken: String?, val replacementMode: Int) {
        object ReplacementMode {
            const val WITHOUT_PRORATION = 3
        }

        class Builder internal constructor() {
            private var token: String? = null
            private var mode = 0
            fun setOldPurchaseToken(purchaseToken: String): Builder = apply { token = purchaseToken }
            fun setSubscriptionReplacementMode(replacementMode: Int): Builder = apply { mode = replacementMode }
            fun build(): SubscriptionUpdateParams = SubscriptionUpdateParams(token, mode)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()
        private var update: SubscriptionUpdateParams? = null
        fun setProductDetailsParamsList(productDetailsParamsList: List<ProductDetailsParams>): Builder =
            apply { list = productDetailsParamsList }
        fun setSubscriptionUpdateParams(subscriptionUpdateParams: SubscriptionUpdateParams): Builder =
            apply { update = subscriptionUpdateParams }
        fun build(): BillingFlowParams = BillingFlowParams(list, update)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
