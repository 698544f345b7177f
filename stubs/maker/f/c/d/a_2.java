package f.c.d;

/**
 * Stand-in for the phone maker's ActionBar (its AppCompatActivity's bar). Callers reach the
 * implementation {@link f.c.e.b.a.b_2} through it.
 */
public abstract class a_2 {
}
