/*
 * Builds NodeNavigator nodes from lambdas instead of full NavigationNode classes. Matchers made by
 * key, anyOf and anyOfTypes decide which events a node claims. NodeNavigator uses the first node
 * in its list whose matcher accepts an event, so the order of nodes and any overlap between
 * matchers decide the outcome. The builder collects optional callbacks, and FunctionalNode treats
 * each missing one as a no-op or as false.
 */
package io.gallero.sdk.ui.utils.navigator

import android.app.Activity

object Nodes {

    /**
     * Returns a builder rather than a node so callers can still add enter, exit and back callbacks
     * before calling build(); the node is a history node, so NodeNavigator pushes its event and
     * later calls navigateFrom on it.
     */
    fun <A : Activity> node(handleEventWhen: (Any) -> Boolean): FunctionalNode.FunctionalNodeBuilder<A> {
        return FunctionalNode.builder<A>().actionNode(false)
                .handleEventWhen(handleEventWhen)
    }

    /**
     * With an activity bound, NodeNavigator only runs action for these nodes and does not push the
     * event onto history, so no exit or back callback is set here.
     */
    fun <A : Activity> actionNode(eventMatcher: (Any) -> Boolean, action: (A, Any) -> Unit): NodeNavigator.NavigationNode<A> {
        return FunctionalNode.builder<A>().actionNode(true)
                .handleEventWhen(eventMatcher)
                .whenNavigateTo(action)
                .build()
    }

    /**
     * Matches by equals, not identity, so key("home") accepts any equal string instance.
     */
    fun key(value: Any): (Any) -> Boolean {
        return { o: Any -> value == o }
    }

    /**
     * Uses isInstance, so subclasses match too: key(Number::class.java) accepts both 1 and 2.5.
     */
    fun key(type: Class<*>): (Any) -> Boolean {
        return { o: Any -> type.isInstance(o) }
    }

    /**
     * Stops at the first type that matches; an empty list yields a matcher that accepts no event.
     */
    fun anyOfTypes(types: List<Class<*>>): (Any) -> Boolean {
        return { event: Any -> types.any { it.isInstance(event) } }
    }

    /**
     * Compares each value with equals and stops at the first match; an empty list accepts no
     * event.
     */
    fun anyOf(values: List<Any>): (Any) -> Boolean {
        return { event: Any -> values.any { it == event } }
    }

    /**
     * Every callback may be null; NodeNavigator passes the bound activity, cast to A.
     */
    class FunctionalNode<A : Activity>(
            private val handleEventWhen: ((Any) -> Boolean)?,
            private val whenNavigateTo: ((A, Any) -> Unit)?,
            private val whenNavigateFrom: ((A, Any) -> Unit)?,
            private val interceptNavigateBack: ((A) -> Boolean)?,
            override val isActionNode: Boolean
    ) : NodeNavigator.NavigationNode<A> {

        override fun navigateTo(activity: A, data: Any) {
            whenNavigateTo?.invoke(activity, data)
        }

        override fun navigateFrom(activity: A, data: Any) {
            whenNavigateFrom?.invoke(activity, data)
        }

        override fun interceptBackNavigation(activity: A): Boolean {
            // Without an intercept callback, back navigation goes ahead: NodeNavigator pops this
            // event and re-enters the one beneath, or finishes the activity when history is empty.
            return interceptNavigateBack?.invoke(activity) ?: false
        }

        override fun canHandleNavigationEvent(event: Any): Boolean {
            // Without a matcher the node claims no event, so NodeNavigator passes over it and
            // throws when no other node matches.
            return handleEventWhen?.invoke(event) ?: false
        }

        companion object {
            fun <A : Activity> builder(): FunctionalNodeBuilder<A> {
                return FunctionalNodeBuilder()
            }
        }

        class FunctionalNodeBuilder<A : Activity> {

            private var handleEventWhen: ((Any) -> Boolean)? = null
            private var whenNavigateTo: ((A, Any) -> Unit)? = null
            private var whenNavigateFrom: ((A, Any) -> Unit)? = null
            private var interceptNavigateBack: ((A) -> Boolean)? = null
            /**
             * Defaults to a history node; only actionNode(true) makes the built node an action
             * node.
             */
            private var actionNode = false

            fun handleEventWhen(handleEventWhen: (Any) -> Boolean): FunctionalNodeBuilder<A> {
                this.handleEventWhen = handleEventWhen
                return this
            }

            fun whenNavigateTo(whenNavigateTo: (A, Any) -> Unit): FunctionalNodeBuilder<A> {
                this.whenNavigateTo = whenNavigateTo
                return this
            }

            fun whenNavigateFrom(whenNavigateFrom: (A, Any) -> Unit): FunctionalNodeBuilder<A> {
                this.whenNavigateFrom = whenNavigateFrom
                return this
            }

            fun interceptNavigateBack(interceptNavigateBack: (A) -> Boolean): FunctionalNodeBuilder<A> {
                this.interceptNavigateBack = interceptNavigateBack
                return this
            }

            fun actionNode(actionNode: Boolean): FunctionalNodeBuilder<A> {
                this.actionNode = actionNode
                return this
            }

            /**
             * Builds with whatever was set; if handleEventWhen was never given, the node matches
             * no event.
             */
            fun build(): FunctionalNode<A> {
                return FunctionalNode(handleEventWhen, whenNavigateTo, whenNavigateFrom, interceptNavigateBack, actionNode)
            }

            override fun toString(): String {
                return "Nodes.FunctionalNode.FunctionalNodeBuilder(handleEventWhen=" + handleEventWhen + ", whenNavigateTo=" + whenNavigateTo + ", whenNavigateFrom=" + whenNavigateFrom + ", interceptNavigateBack=" + interceptNavigateBack + ", actionNode=" + actionNode + ")"
            }
        }
    }

}
