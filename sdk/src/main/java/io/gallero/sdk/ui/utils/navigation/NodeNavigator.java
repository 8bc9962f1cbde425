/*
 * Keeps a back stack of navigation events and maps each event to the first node in a fixed list
 * that handles it. Navigating to a new event exits the node on top, enters the new one and pushes
 * the event. Navigating to an event already on the stack pops and exits every event above it, then
 * enters that event again. Action nodes are entered without touching the stack. While no activity
 * is attached, events are only pushed; setActivity later enters the top event and clearActivity
 * exits it.
 */
package io.gallero.sdk.ui.utils.navigation;

import android.app.Activity;

import fj.F;
import fj.data.List;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public class NodeNavigator<A extends Activity> extends AbstractNavigator {

    /**
     * nodeFor searches these in order, so when several nodes handle the same event the earliest
     * one wins.
     */
    private final List<Node<A>> nodes;
    // Back stack of events; the most recent event is at the head.
    private final Queue<Object> pending;

    public NodeNavigator(List<Node<A>> nodes) {
        // asLifoQueue makes add push to the head and makes poll and peek read the head, which
        // gives stack order over the LinkedList.
        this.pending = Collections.asLifoQueue(new LinkedList<Object>());
        this.nodes = nodes;
    }

    /**
     * Pops back one step. With stack [C, B], C's node exits, B's node enters, the stack becomes
     * [B] and the result is true. With only [C], C exits and finish is called on the attached
     * activity, so an activity must be set. If C's node intercepts back, C is put back and the
     * result is still true. An empty stack returns false.
     */
    private boolean processPending() {
        if (!pending.isEmpty()) {
            Object event = pending.poll();
            Node<A> node = nodeFor(event);
            if (!node.interceptsBack()) {
                node.onExit(getActivity(), event);
                if (!pending.isEmpty()) {
                    event = pending.peek();
                    Node<A> next = nodeFor(event);
                    next.onEnter(getActivity(), event);
                } else {
                    getActivity().finish();
                }
                return true;
            } else {
                // add pushes to the head, so putting the polled event back leaves the stack
                // exactly as it was.
                pending.add(event);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void doNavigate(Activity activity, Object event) {
        // A repeat of the top event is ignored: with stack [A], navigating to A neither exits nor
        // enters A. The check runs before the activity test, so repeats are also dropped while
        // detached. A null event fails here because equals is called on it.
        if (event.equals(pending.peek())) return;
        // Without an activity only the event is recorded and no callbacks run; setActivity enters
        // it later.
        if (activity == null) {
            pending.add(event);
            return;
        }
        Node<A> node = nodeFor(event);
        // Action nodes are never pushed, so back cannot pop them and the current top is not
        // exited.
        if (node.isActionNode()) {
            node.onEnter(getActivity(), event);
            return;
        }
        // Example: with stack [B, A], event A goes to unwindTo, which exits B and enters A again,
        // leaving [A].
        if (pending.contains(event)) {
            unwindTo(event);
        } else {
            enterEvent(event, node);
        }
    }

    /**
     * The old top must exit before the new node enters. The event is pushed last so that
     * deactivateTop still sees the previous top.
     */
    private void enterEvent(Object event, Node<A> node) {
        deactivateTop();
        node.onEnter(getActivity(), event);
        pending.add(event);
    }

    /**
     * doNavigate calls this only when the event is already on the stack, so the loop stops at it.
     * The target stays pushed and is entered again.
     */
    private void unwindTo(Object event) {
        while (!event.equals(pending.peek())) {
            Object top = pending.poll();
            nodeFor(top).onExit(getActivity(), top);
        }
        nodeFor(event).onEnter(getActivity(), event);
    }

    @Override
    public final void setActivity(Activity activity) {
        super.setActivity(activity);
        // Enters the top event again so its node sees the newly attached activity, balancing the
        // exit done in clearActivity.
        if (!pending.isEmpty()) {
            Object top = pending.peek();
            nodeFor(top).onEnter(getActivity(), top);
        }
    }

    @Override
    public final void clearActivity() {
        // Returns early when already detached, so a second clear does not exit the top node twice.
        if (getActivity() == null) return;
        // The exit runs before the activity is cleared, so the node still receives the outgoing
        // activity.
        deactivateTop();
        super.clearActivity();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final A getActivity() {
        // The cast is unchecked. It holds only if setActivity was given an A; any other Activity
        // fails where a node uses it as an A.
        return (A) super.getActivity();
    }

    private void activateTop() {
        if (!pending.isEmpty()) {
            Object top = pending.peek();
            nodeFor(top).onEnter(getActivity(), top);
        }
    }

    private void deactivateTop() {
        if (!pending.isEmpty()) {
            Object top = pending.peek();
            nodeFor(top).onExit(getActivity(), top);
        }
    }

    /**
     * Returns the first node whose handles accepts the event. When none matches, valueE fails with
     * the given message instead of returning a value.
     */
    private Node<A> nodeFor(final Object event) {
        return nodes.find(new F<Node<A>, Boolean>() {
            @Override
            public Boolean f(Node<A> node) {
                return node.handles(event);
            }
        }).valueE("No node for event: " + event);
    }

    /**
     * Callbacks the navigator drives for one kind of event. handles selects the node, onEnter and
     * onExit bracket its time on top, interceptsBack can refuse a back step, and isActionNode
     * marks nodes that run without being stacked.
     */
    public interface Node<A extends Activity> {
        void onEnter(A activity, Object event);
        void onExit(A activity, Object event);
        boolean interceptsBack();
        boolean isActionNode();
        boolean handles(Object event);
    }
}
