/*
 * Holds one untyped state, either a binder map or a billing-state flow depending on the
 * constructor, and each member casts it to the form it needs.
 */
package app.billing

import app.state.BillingState
import app.state.BillingStates
import app.state.Idle
import app.state.Loading
import app.state.Success
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class StateHolder {
    @JvmField
    val state: Any

    constructor(state: Map<String, Any>) {
        this.state = state
    }

    constructor() {
        state = MutableStateFlow<BillingState>(BillingStates.Initial)
    }


    val currentState: BillingState
        get() = (state as MutableStateFlow<BillingState>).value

    /**
     * Keeps the keys whose binder formatString equals value.
     */
    fun filterKeysByType(value: String): ArrayList<String> {
        val state = (state as Map<String, SubscriptionBinder>)
        return state.keys.filterTo(ArrayList()) { key -> state[key]!!.formatString == value }
    }


    /**
     * Loading and Initial always give way to the new state. Success gives way only to a higher
     * rank, so rank 2 then 5 gives 5, and 5 then 2 keeps 5. Idle is kept.
     */
    fun setState(newState: BillingState) {
        (state as MutableStateFlow<BillingState>).update { cachedValue ->
            when (cachedValue) {
                is Loading, BillingStates.Initial -> newState
                is Success -> if (newState.rank > cachedValue.rank) newState else cachedValue
                is Idle -> cachedValue
            }
        }
    }
}
