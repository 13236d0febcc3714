/*
 * Reaches the app-wide object graph by casting the context's application context to the app class,
 * so any other application class causes a ClassCastException.
 */
package app.injection

import android.content.Context
import com.solrodor.library.ObjectGraph
import com.solrodor.news.MirrorApp

object ObjectGraphProvider {

    fun getObjectGraph(context: Context): ObjectGraph = resolveObjectGraph(context)


    private fun resolveObjectGraph(context: Context): ObjectGraph {
        return ((context.applicationContext) as MirrorApp).objectGraph
    }
}
