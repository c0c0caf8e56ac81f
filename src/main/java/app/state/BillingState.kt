package app.state

/** Where loading the purchase screen stands; a Success of higher rank replaces a lower one. */
sealed class BillingState(val rank: Int)

object BillingStates {
    object Initial : BillingState(0)
}

class Loading : BillingState(1)

class Success(rank: Int) : BillingState(rank)

class Idle : BillingState(Int.MAX_VALUE)
