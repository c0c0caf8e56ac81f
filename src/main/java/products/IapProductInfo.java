/*
 * Adapts a Play Billing ProductDetails to ProductInfo. For "subs" products, values come from
 * scanning offers in order and, within each offer, pricing phases in order; other types read the
 * one-time offer. Price, formatted price and currency all take the first phase with positive
 * micros, so they describe the same phase. The regular and trial periods are told apart by the
 * offer id "freetrial". On a miss, every getter returns "" or 0, and three of them report the miss
 * to CrashReporter.
 */
package products;

import com.android.billingclient.api.ProductDetails;

import crash.CrashReporter;

public final class IapProductInfo implements ProductInfo {
  /**
   * Must be set before any getter runs; every getter dereferences it.
   */
  public ProductDetails skuDetails;

  @Override
  public String getFormattedPrice() {
    if (skuDetails.getProductType().equals("subs")) {
      for (int x = 0; x < skuDetails.getSubscriptionOfferDetails().size(); x++) {
        for (int i = 0; i < skuDetails.getSubscriptionOfferDetails().get(x).getPricingPhases().getPricingPhaseList().size(); i++) {
          // Skips free phases. For example, phases priced [0, 4990000] yield the second phase's
          // formatted price.
          if (skuDetails.getSubscriptionOfferDetails().get(x).getPricingPhases().getPricingPhaseList().get(i).getPriceAmountMicros() > 0) {
            return skuDetails.getSubscriptionOfferDetails().get(x).getPricingPhases().getPricingPhaseList().get(i).getFormattedPrice();
          }
        }
      }
      CrashReporter.getInstance().recordException(new Exception("Wrong formatted price for:" + skuDetails.toString()));
      return "";
    } else {
      return skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
    }
  }

  @Override
  public String getSubscriptionPeriod() {
    if (skuDetails.getProductType().equals("subs")) {
      for (int x = 0; x < skuDetails.getSubscriptionOfferDetails().size(); x++) {
        for (int i = 0; i < skuDetails.getSubscriptionOfferDetails().get(x).getPricingPhases().getPricingPhaseList().size(); i++) {
          // The test is on the offer, not the phase. A non-trial offer returns its first phase's
          // period, and a base plan whose offer id is null also counts as non-trial. With offers
          // [freetrial, base], the base offer's period is returned.
          if (!"freetrial".equalsIgnoreCase(skuDetails.getSubscriptionOfferDetails().get(x).getOfferId())) {
            return skuDetails.getSubscriptionOfferDetails().get(x).getPricingPhases().getPricingPhaseList().get(i).getBillingPeriod();
          }
        }
      }
      CrashReporter.getInstance().recordException(new Exception("Wrong subscription period for:" + skuDetails.toString()));
    }
    // Non-subscription products have no period and get "".
    return "";
  }

  @Override
  public long getPriceMicros() {
    if (skuDetails.getProductType().equals("subs")) {
      for (int x = 0; x < skuDetails.getSubscriptionOfferDetails().size(); x++) {
        for (int i = 0; i < skuDetails.getSubscriptionOfferDetails().get(x).getPricingPhases().getPricingPhaseList().size(); i++) {
          if (skuDetails.getSubscriptionOfferDetails().get(x).getPricingPhases().getPricingPhaseList().get(i).getPriceAmountMicros() > 0) {
            return skuDetails.getSubscriptionOfferDetails().get(x).getPricingPhases().getPricingPhaseList().get(i).getPriceAmountMicros();
          }
        }
      }
      CrashReporter.getInstance().recordException(new Exception("Wrong price for:" + skuDetails.toString()));
      // 0 means no paid phase was found.
      return 0;
    } else {
      return skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
    }
  }

  @Override
  public String getSku() {
    return skuDetails.getProductId();
  }

  @Override
  public String getFreeTrialPeriod() {
    if (skuDetails.getProductType().equals("subs")) {
      for (int x = 0; x < skuDetails.getSubscriptionOfferDetails().size(); x++) {
        for (int i = 0; i < skuDetails.getSubscriptionOfferDetails().get(x).getPricingPhases().getPricingPhaseList().size(); i++) {
          // Returns the first phase of the first offer whose id equals "freetrial", ignoring case.
          // An offer with no phases is never matched.
          if ("freetrial".equalsIgnoreCase(skuDetails.getSubscriptionOfferDetails().get(x).getOfferId())) {
            return skuDetails.getSubscriptionOfferDetails().get(x).getPricingPhases().getPricingPhaseList().get(i).getBillingPeriod();
          }
        }
      }
    }
    return "";
  }

  /** The shrunk code read ProductDetails' name field here (field order of billing 8.3.0). */
  @Override
  public String getDescription() {
    return skuDetails.getName();
  }

  @Override
  public String getTitle() {
    return skuDetails.getTitle();
  }

  /** The Play title, "name (app name)"; the cards drop the part in brackets. */
  @Override
  public String getName() {
    return skuDetails.getTitle();
  }

  /** The currency of the price that getPriceMicros picks. */
  @Override
  public String getCurrencyCode() {
    // Uses the same scan as getPriceMicros but returns "" on a miss without reporting to
    // CrashReporter.
    if (skuDetails.getProductType().equals("subs")) {
      for (ProductDetails.SubscriptionOfferDetails offer : skuDetails.getSubscriptionOfferDetails()) {
        for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
          if (phase.getPriceAmountMicros() > 0) {
            return phase.getPriceCurrencyCode();
          }
        }
      }
      return "";
    }
    return skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
  }

  @Override
  public String toString() {
    return "IapProductInfo{skuDetails=" + skuDetails + "}";
  }

}
