package functional

/**
 * Adapts a two-argument function to take one Pair; first element goes first.
 */
class  PairFunction  (val function: (Any?, Any?) -> Any?) : Function1<Pair<Any?, Any?>, Any?> {
    /**
     * 把Pair拆开后交给function
     * @param p1 为传入的参数类型
     * @return 返回任何参数 所以返回Any
     */
    override fun invoke(p1: Pair<Any?, Any?>): Any? {
        return function.invoke(p1.component1(), p1.component2())
    }

}
