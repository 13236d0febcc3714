package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binding of this fragment's view, made by [bind] on first read and dropped when the view is
 * destroyed; reading it while the fragment has no view throws IllegalStateException.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingDelegate(this, bind)

/** Same as [Fragment.viewBinding] for [fragment]. */
@JvmName("viewBindingOf")
fun <T : ViewBinding> viewBinding(fragment: Fragment, bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingDelegate(fragment, bind)

private class FragmentViewBindingDelegate<T : ViewBinding>(
    private val fragment: Fragment,
    private val bind: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // The binding is cached until the view is destroyed. A new view gets a new binding.
        binding?.let { return it }
        val viewOwner = fragment.viewLifecycleOwner
        val created = bind(fragment.requireView())
        // The observer is on the view's lifecycle, not the fragment's. The binding is therefore
        // dropped when the view is destroyed, and the old view is not held while the fragment
        // lives on without it.
        viewOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding = null
            }
        })
        binding = created
        return created
    }
}
