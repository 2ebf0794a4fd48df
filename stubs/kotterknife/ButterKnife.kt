/*
 * Stand-in for kotterknife (never published to a registry served here): `val x: V by bindView(id)`
 * in an Activity finds the view with that id on first access and keeps it.
 */
package kotterknife

import android.app.Activity
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = ActivityViewBinding(id)

private class ActivityViewBinding<V : View>(private val id: Int) : ReadOnlyProperty<Activity, V> {
    private var view: V? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): V {
        view?.let { return it }
        val found: V = thisRef.findViewById<V>(id)
            ?: throw IllegalStateException("no view with id $id for '${property.name}' in ${thisRef.javaClass.simpleName}")
        view = found
        return found
    }
}
