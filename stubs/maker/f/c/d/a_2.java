// Stand-in for the phone maker's ActionBar (its AppCompatActivity's bar). Callers reach the
// implementation f.c.e.b.a.b_2 through it.
package f.c.d;

public abstract class a_2 {
}
