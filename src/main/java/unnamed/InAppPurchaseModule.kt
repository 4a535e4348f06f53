/*
 * Exposes an Expo native module that lets JavaScript read a one-time product's display price,
 * launch a Google Play purchase and acknowledge a purchase token. Every function first calls
 * awaitConnection, which uses a mutex so callers take turns, builds the shared billing client on
 * first use and waits up to ten seconds for it to connect. Product lookups go through
 * queryProduct, which keeps one cached ProductDetails matched by product id. OnDestroy ends the
 * connection and clears both the client and the cache, so the next call starts with a fresh
 * client.
 */
package unnamed

import com.android.billingclient.api.AcknowledgePurchaseParams
import unnamed.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import unnamed.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

class InAppPurchaseModule : Module() {
  /**
   * Shared by all three functions; created on demand by getBillingClient and set back to null in
   * OnDestroy.
   */
  private var billingClient: BillingClient? = null
  /**
   * Holds only the last product that was queried successfully; querying a different id replaces
   * it.
   */
  private var cachedProduct: ProductDetails? = null

  // Guard pour éviter les ouvertures parallèles du client Billing
  private val connectionMutex = Mutex()

  override fun definition() = ModuleDefinition {
    Name("ListeCoursesAchat")

    // Event émis par la lib quand un achat se finalise
    Events("surAchats")

    // interroger(productId) -> prix affiché (ex: "1,99 €")
    AsyncFunction("interroger") Coroutine { productId: String ->
      val client = awaitConnection(this@InAppPurchaseModule) ?: return@Coroutine null
      // JavaScript receives null when the connection fails, the query fails or the product has no
      // one-time offer details.
      val product = queryProduct(this@InAppPurchaseModule, client, productId)
      product?.oneTimePurchaseOfferDetails?.formattedPrice
    }

    // acheter(productId) -> lance la fenêtre Google Billing
    AsyncFunction("acheter") Coroutine { productId: String ->
      val client = awaitConnection(this@InAppPurchaseModule)
        ?: throw CodedException("E_BILLING_UNAVAILABLE", "Connexion billing indisponible", null)

      val product = queryProduct(this@InAppPurchaseModule, client, productId)
        ?: throw CodedException("E_PRODUCT", "Produit introuvable: $productId", null)

      // Read only after the connection and the product query succeed, so a missing activity is
      // reported only when both have worked.
      val activity = appContext.currentActivity
        ?: throw CodedException("E_ACTIVITY_GONE", "Activité introuvable pour lancer l’achat", null)

      // Prépare les params produit + offer token (pour one-time, le token est vide)
      val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
        .setProductDetails(product)
        .setOfferToken("")
        .build()

      // Construit les params du billing flow
      val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams))

      // OK here only means the billing screen was shown; the outcome arrives later through the
      // listener set in getBillingClient, so true does not mean the item was bought.
      val billingResult = client.launchBillingFlow(activity, builder.build())
      if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        throw CodedException(
          "E_BILLING_FLOW",
          "Impossible de démarrer l'achat: ${billingResult.responseCode} - ${billingResult.debugMessage}",
          null
        )
      }
      true
    }

    // valider(purchaseToken) -> acknowledge l'achat
    AsyncFunction("valider") Coroutine { purchaseToken: String ->
      val client = awaitConnection(this@InAppPurchaseModule) ?: return@Coroutine false

      val ackParams = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchaseToken)
        .build()

      // Suspends until Play answers; any response code other than OK makes the function return
      // false.
      val ackResult = client.acknowledgePurchase(ackParams)
      ackResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    // After this, the next function call builds a new client through getBillingClient.
    OnDestroy {
      billingClient?.endConnection()
      billingClient = null
      cachedProduct = null
    }
  }

  // ---------- Gestion client Billing (logique Kotlin) ----------

  /** Crée le client à la demande, puis attend la connexion si nécessaire. */
  private suspend fun awaitConnection(module: InAppPurchaseModule): BillingClient? {
    // While one caller waits for startConnection, others wait on the lock; once connected they
    // find isReady true and return right away.
    return module.connectionMutex.withLock {
      val client = module.getBillingClient() ?: return@withLock null
      if (client.isReady) return@withLock client

      // A timeout and a false callback both give a non-true result, so the caller gets null. The
      // cont.isActive check ignores a callback that arrives after the timeout has cancelled the
      // wait.
      val result = withTimeoutOrNull(10_000L) {
        suspendCancellableCoroutine<Boolean> { cont ->
          client.startConnection(ConnectionListener { ok ->
            if (cont.isActive) cont.resume(ok)
          })
        }
      }
      if (result == true) client else null
    }
  }

  // ---------- Requête produit ----------

  /**
   * Récupère ProductDetails via queryProductDetails.
   * Utilise cache mémoire pour éviter les requêtes répétées.
   */
  private suspend fun queryProduct(
    module: InAppPurchaseModule,
    client: BillingClient,
    productId: String
  ): ProductDetails? {
    // The cache is used only when the ids match; otherwise a new query is sent.
    module.cachedProduct?.let { if (it.productId == productId) return it }

    val product = QueryProductDetailsParams.Product.newBuilder()
      .setProductType(BillingClient.ProductType.INAPP)
      .setProductId(productId)
      .build()

    val productQuery = QueryProductDetailsParams.newBuilder()
      .setProductList(listOf(product))
      .build()

    val response = client.queryProductDetails(productQuery)

    return if (response.billingResult.responseCode == BillingClient.BillingResponseCode.OK)
      // Only the first entry is used because a single product was requested; a null or empty list
      // returns null and leaves the cache as it was.
      response.productDetailsList?.firstOrNull()?.also { module.cachedProduct = it }
    else
      null
  }

  // ---------- Outils de mapping pour l'event ----------

  /** Transforme un achat Billing en Map Expo-friendly. */
  fun purchaseToMap(record: PurchaseRecord): Map<String, Any?> {
    val json = record.json
    val ids = mutableListOf<String>()
    // productIds is used before productId; if neither key exists the list stays empty.
    if (json.has("productIds")) {
      val arr = json.optJSONArray("productIds")
      if (arr != null) {
        for (i in 0 until arr.length()) ids.add(arr.optString(i))
      }
    } else if (json.has("productId")) {
      ids.add(json.optString("productId"))
    }

    // Dans le JSON brut de l'achat, l'état 4 signifie "en attente"
    val etat = when (json.optInt("purchaseState", 1)) {
      4 -> "enAttente"
      else -> "paye"
    }

    // A missing acknowledged flag is reported as true, and a missing "token" falls back to
    // "purchaseToken".
    return mapOf(
      "produits" to ids,
      "etat" to etat,
      "valide" to json.optBoolean("acknowledged", true),
      "jeton" to json.optString("token", json.optString("purchaseToken"))
    )
  }

  private fun getBillingClient(): BillingClient? {
    // An existing client is returned even when it is disconnected; awaitConnection handles
    // reconnecting.
    billingClient?.let { return it }

    // With no React context this returns null, which awaitConnection passes on to its caller.
    val ctx = appContext.reactContext?.applicationContext ?: return null

    // The listener receives every purchase update for this client and passes it, together with
    // this module, to PurchasesCallback.
    val client = BillingClient.newBuilder(ctx)
      .enablePendingPurchases(
        PendingPurchasesParams.newBuilder()
          .enableOneTimeProducts()
          .build()
      )
      .setListener { result: BillingResult, purchases ->
        // Passe l'objet BillingResult directement
        PurchasesCallback(this@InAppPurchaseModule).onPurchasesUpdated(result, purchases)
      }
      .build()

    // The client is stored before any connection attempt, so after a failed connection the next
    // call reuses it instead of building another.
    billingClient = client
    return client
  }
}
