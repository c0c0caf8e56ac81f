package products;

import com.android.billingclient.api.i_2;

import crash.CrashReporter;

public final class IapProductInfo implements ProductInfo {
  public i_2 skuDetails;

  @Override
  public String getFormattedPrice() {
    if (skuDetails.d.equals("subs")) {
      for (int x = 0; x < skuDetails.i.size(); x++) {
        for (int i = 0; i < skuDetails.i.get(x).c.a.size(); i++) {
          if (skuDetails.i.get(x).c.a.get(i).b > 0) {
            return skuDetails.i.get(x).c.a.get(i).a;
          }
        }
      }
      CrashReporter.getInstance().recordException(new Exception("Wrong formatted price for:" + skuDetails.toString()));
      return "";
    } else {
      return skuDetails.a().a;
    }
  }

  @Override
  public String getSubscriptionPeriod() {
    if (skuDetails.d.equals("subs")) {
      for (int x = 0; x < skuDetails.i.size(); x++) {
        for (int i = 0; i < skuDetails.i.get(x).c.a.size(); i++) {
          if (!"freetrial".equalsIgnoreCase(skuDetails.i.get(x).a)) {
            return skuDetails.i.get(x).c.a.get(i).c;
          }
        }
      }
      CrashReporter.getInstance().recordException(new Exception("Wrong subscription period for:" + skuDetails.toString()));
    }
    return "";
  }

  @Override
  public long getPriceMicros() {
    if (skuDetails.d.equals("subs")) {
      for (int x = 0; x < skuDetails.i.size(); x++) {
        for (int i = 0; i < skuDetails.i.get(x).c.a.size(); i++) {
          if (skuDetails.i.get(x).c.a.get(i).b > 0) {
            return skuDetails.i.get(x).c.a.get(i).b;
          }
        }
      }
      CrashReporter.getInstance().recordException(new Exception("Wrong price for:" + skuDetails.toString()));
      return 0;
    } else {
      return skuDetails.a().b;
    }
  }

  @Override
  public String getSku() {
    return skuDetails.c;
  }

  @Override
  public String getFreeTrialPeriod() {
    if (skuDetails.d.equals("subs")) {
      for (int x = 0; x < skuDetails.i.size(); x++) {
        for (int i = 0; i < skuDetails.i.get(x).c.a.size(); i++) {
          if ("freetrial".equalsIgnoreCase(skuDetails.i.get(x).a)) {
            return skuDetails.i.get(x).c.a.get(i).c;
          }
        }
      }
    }
    return "";
  }

  @Override
  public String getDescription() {
    return skuDetails.f;
  }

  @Override
  public String getTitle() {
    return skuDetails.e;
  }

  @Override
  public String toString() {
    return "IapProductInfo{skuDetails=" + skuDetails + "}";
  }

}
