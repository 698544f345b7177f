/*
 * Names two view states, SHOW and HIDE, for state animations.
 */
package app.anim;

/**
 * A view's animation between named states.
 */
public interface StateAnim {
    enum Visibility { SHOW, HIDE }
}
