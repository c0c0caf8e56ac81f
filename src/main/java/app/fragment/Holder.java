/*
 * A mutable box holding one Param value, which is null until assigned.
 */
package app.fragment;

public final class Holder<Param, Result> {

    public   Param value;
}
