package io.gallero.sdk.ui.utils.navigator

import android.app.Activity
import java.util.Collections
import java.util.LinkedList
import java.util.Queue

open class NodeNavigator<A : Activity>(private val nodes: List<NavigationNode<A>>) : ActivityBindingNavigator() {
    /**
     * LIFO queue: add pushes, while peek and poll read the newest event, so history acts as a back
     * stack.
     */
    private val history: Queue<Any> = Collections.asLifoQueue(LinkedList())

    override fun navigate(activity: Activity?, event: Any) {
        // Repeating the event already on top does nothing and runs no callbacks.
        if (event == history.peek()) {
            return
        }
        // Without an activity the event is only recorded; bind later runs navigateTo for the top
        // event.
        if (activity == null) {
            history.add(event)
        } else {
            val newNode = nodeForEvent(event)
            // Action nodes only run navigateTo and are never pushed to history.
            if (newNode.isActionNode) {
                newNode.navigateTo(this.activity, event)
            } else {
                // An event already in history unwinds back to it instead of being pushed a second
                // time.
                if (history.contains(event)) {
                    navigateToNodeInHistory(event)
                } else {
                    navigateToNewNode(event, newNode)
                }
            }
        }
    }

    private fun navigateToNewNode(event: Any, newNode: NavigationNode<A>) {
        navigateFromTopNode()
        newNode.navigateTo(activity, event)
        history.add(event)
    }

    private fun navigateToNodeInHistory(event: Any) {
        // Pops newer entries and calls navigateFrom on each until the event is on top; the target
        // itself stays in history.
        while (event != history.peek()) {
            val topEvent = history.poll()
            nodeForEvent(topEvent).navigateFrom(activity, topEvent)
        }
        nodeForEvent(event).navigateTo(activity, event)
    }

    fun navigateBack(): Boolean {
        if (history.isNotEmpty()) {
            val topEvent = history.poll()
            val topNode = nodeForEvent(topEvent)
            // When the node intercepts, its event is pushed back and true is still returned, so
            // the back press is consumed.
            if (!topNode.interceptBackNavigation(activity)) {
                topNode.navigateFrom(activity, topEvent)
                if (history.isNotEmpty()) {
                    val nextTopEvent = history.peek()
                    nodeForEvent(nextTopEvent).navigateTo(activity, nextTopEvent)
                } else {
                    // Popping the last entry closes the activity.
                    activity.finish()
                }
                return true
            } else {
                history.add(topEvent)
                return true
            }
        }
        // False means history was empty and the caller should handle back itself.
        return false
    }

    override fun bind(activity: Activity?) {
        super.bind(activity!!)
        navigateToTopNode()
    }

    override fun unbind() {
        // Without a bound activity this is a no-op, so navigateFrom is never called with a null
        // activity.
        if (super.getActivity() == null) {
            return
        }
        navigateFromTopNode()
        super.unbind()
    }

    override fun getActivity(): A {
        return super.getActivity()!! as A
    }

    private fun navigateToTopNode() {
        if (history.isNotEmpty()) {
            val topEvent = history.peek()
            nodeForEvent(topEvent).navigateTo(activity, topEvent)
        }
    }

    private fun navigateFromTopNode() {
        if (history.isNotEmpty()) {
            val topEvent = history.peek()
            nodeForEvent(topEvent).navigateFrom(activity, topEvent)
        }
    }

    private fun nodeForEvent(event: Any): NavigationNode<A> {
        // The first matching node wins, so the order of nodes sets priority; an event no node
        // handles throws.
        return nodes.firstOrNull { it.canHandleNavigationEvent(event) } ?: throw RuntimeException("No node for event: $event")
    }

    interface NavigationNode<A : Activity> {

        /**
         * Action nodes only run [navigateTo] and are never kept in the navigation history.
         */
        val isActionNode: Boolean

        /**
         * Called when [NodeNavigator.navigate] called.
         * If this node will be proceeded you will receive this callback to perform navigate to node
         */
        fun navigateTo(activity: A, data: Any)

        /**
         * Called when [NodeNavigator.navigate] with another event called or when [NodeNavigator.navigateBack] called.
         * Also called when [NodeNavigator.unbind] to navigate from node properly.
         */
        fun navigateFrom(activity: A, data: Any)

        /**
         * Called when [NodeNavigator.navigateBack] call. Allows to have reaction on this event.
         * @return true for discard navigation if needed
         */
        fun interceptBackNavigation(activity: A): Boolean

        /**
         * Called to obtain if this node is proceeding received [event]
         */
        fun canHandleNavigationEvent(event: Any): Boolean
    }
}
