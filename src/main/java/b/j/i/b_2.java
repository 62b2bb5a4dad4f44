// A support library helper under its build-shortened name: d() gives the colour of a colour resource.
package b.j.i;

import android.content.Context;

public class b_2 {

    public static int d(Context context, int id) {
        return context.getResources().getColor(id);
    }
}
