/*
 * Defines a stored record for an app's configuration, with three string properties and eleven
 * nested objects of other model classes, which the schema declares as object properties. Every
 * accessor first checks objectReference. While it is null the object is unmanaged, and reads and
 * writes use ordinary backing fields. Once m() installs a reference, they go through RealmInterop,
 * y2_2 and k3_2 instead. The secondary constructor builds an unmanaged instance and derives id
 * from platform and a publication number. The companion object supplies the schema, the property
 * map, the id accessor and a factory through the u2_2 interface it implements.
 */
package com.jaltevio.data.news.db.config

import a00.b_2
import a00.j_2

import io.realm.kotlin.internal.interop.ClassInfo
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.g0_2
import io.realm.kotlin.internal.interop.m0_2
import io.realm.kotlin.internal.interop.m_2
import io.realm.kotlin.internal.interop.n_2

import jz.l_2

import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

import mz.e3_2
import mz.h3_2
import mz.k3_2
import mz.u2_2
import mz.y2_2

import sz.e_2
import sz.g_2

import zz.d_2

/**
 * The no-argument primary constructor leaves every property at its initializer, so such an
 * instance has empty strings and a fresh default nested object in each of the eleven link slots
 * until they are assigned.
 */
class AppConfigDbo() : j_2, e3_2 {
    /**
     * Null means the object is unmanaged. Every getter and setter below tests this field first, so
     * its value alone decides whether a property uses its backing field or goes through the
     * reference.
     */
    private var objectReference: h3_2<AppConfigDbo>? = null

    /**
     * Returns the current reference as it is, possibly null, so a caller can tell a managed
     * instance from an unmanaged one.
     */
    override fun L(): h3_2<AppConfigDbo>? = objectReference

    /**
     * Replaces the reference without moving backing-field values anywhere. After a non-null
     * reference is set, values written to the fields earlier are no longer returned by any getter,
     * because every getter then reads through the reference.
     */
    override fun m(reference: h3_2<AppConfigDbo>?) {
        this.objectReference = reference
    }

    /**
     * The secondary constructor sets this to platform, a slash and the publication number. For
     * example, platform "ios" and publicationId 12 give "ios/12".
     */
    open var id: String = ""
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                // The key is resolved from the property name on every read. The string passed to Q
                // must therefore match the name used in propertyTypes and in the e_2.a entry of
                // b().
                val key = objRef.Q("id").g()
                // The result's type tag is compared with RLM_TYPE_NULL before conversion. A null
                // there makes the cast to String throw, so a stored id must not be null for this
                // getter to return.
                val value = RealmInterop.a.h0(m_2.a, objRef.c(), key)
                (if (value.l() == ValueType.RLM_TYPE_NULL.b()) null else m0_2.a(value).f().string) as String
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    // Every managed setter calls h() before the key lookup. Here it also comes
                    // before the primary-key guard, so it runs even when the guard then throws.
                    objRef.h()
                    val key = objRef.Q("id").g()
                    val metadata = objRef.I()
                    // metadata.f() may be null. In that case primaryKey is null, the guard below
                    // never fires, and the write goes through.
                    val primaryKey = metadata.f()?.g()
                    // The primary key of a managed object cannot be changed
                    if (primaryKey != null && key == primaryKey) {
                        // The name in the message comes from metadata rather than from the literal
                        // "id". The !! requires metadata to resolve the key it has just reported
                        // as primary.
                        val name = metadata.d(primaryKey)!!.name
                        throw IllegalArgumentException("Cannot update primary key property '${objRef.C()}.$name'")
                    }
                    // A new n_2 is created for each write. allocator.d(value) supplies the value
                    // that y2_2.a.H writes, and allocator.c() is called only after H has returned.
                    val allocator = n_2()
                    y2_2.a.H(objRef, key, allocator.d(value))
                    allocator.c()
                }
            }
        }

    /**
     * Changing platform after construction does not rewrite id. The two agree only as the
     * secondary constructor leaves them.
     */
    open var platform: String = ""
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                val key = objRef.Q("platform").g()
                val value = RealmInterop.a.h0(m_2.a, objRef.c(), key)
                (if (value.l() == ValueType.RLM_TYPE_NULL.b()) null else m0_2.a(value).f().string) as String
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("platform").g()
                    val metadata = objRef.I()
                    val primaryKey = metadata.f()?.g()
                    // The primary key of a managed object cannot be changed
                    if (primaryKey != null && key == primaryKey) {
                        val name = metadata.d(primaryKey)!!.name
                        throw IllegalArgumentException("Cannot update primary key property '${objRef.C()}.$name'")
                    }
                    val allocator = n_2()
                    y2_2.a.H(objRef, key, allocator.d(value))
                    allocator.c()
                }
            }
        }

    /**
     * The initializer runs once per instance, so each unmanaged AppConfigDbo starts with its own
     * AdsDbo and never shares a default nested object with another.
     */
    open var ads: AdsDbo? = AdsDbo()
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                // Link getters call objRef.h() before reading, while the three string getters do
                // not.
                objRef.h()
                val key = objRef.Q("ads").g()
                // The same RealmInterop.a.h0 read is made twice: once to test its type tag against
                // RLM_TYPE_NULL, then again to pass through g0_2.e into k3_2.f, together with
                // AdsDbo::class, objRef.H() and objRef.J().
                if (RealmInterop.a.h0(m_2.a, objRef.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) null
                else k3_2.f(g0_2.e(RealmInterop.a.h0(m_2.a, objRef.c(), key)), AdsDbo::class, objRef.H(), objRef.J()) as AdsDbo
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("ads").g()
                    // A non-null value goes to y2_2.a.d along with k3_2.g over RealmInterop.a.i1
                    // for this key, the l_2.ALL option and a new empty LinkedHashMap. Because the
                    // map is created for each assignment, nothing in it carries over between
                    // writes.
                    if (value != null) {
                        y2_2.a.d(
                            k3_2.g(RealmInterop.a.i1(objRef.c(), key), value::class, objRef.H(), objRef.J()),
                            value,
                            l_2.ALL,
                            LinkedHashMap<b_2, b_2>()
                        )
                    } else {
                        // Assigning null writes allocator.i() through y2_2.a.H, the same call the
                        // string setters use, instead of going through y2_2.a.d.
                        val allocator = n_2()
                        y2_2.a.H(objRef, key, allocator.i())
                        allocator.c()
                    }
                }
            }
        }

    open var apiUrls: ApiUrlsDbo? = ApiUrlsDbo()
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                objRef.h()
                val key = objRef.Q("apiUrls").g()
                if (RealmInterop.a.h0(m_2.a, objRef.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) null
                else k3_2.f(g0_2.e(RealmInterop.a.h0(m_2.a, objRef.c(), key)), ApiUrlsDbo::class, objRef.H(), objRef.J()) as ApiUrlsDbo
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("apiUrls").g()
                    if (value != null) {
                        // value::class is the runtime class of the assigned object, not the
                        // declared ApiUrlsDbo::class. A subclass instance therefore passes its own
                        // class to k3_2.g.
                        y2_2.a.d(
                            k3_2.g(RealmInterop.a.i1(objRef.c(), key), value::class, objRef.H(), objRef.J()),
                            value,
                            l_2.ALL,
                            LinkedHashMap<b_2, b_2>()
                        )
                    } else {
                        val allocator = n_2()
                        y2_2.a.H(objRef, key, allocator.i())
                        allocator.c()
                    }
                }
            }
        }

    /**
     * The type is nullable even though the secondary constructor accepts only a non-null
     * CapabilitiesDbo. Null reaches this property only through a later assignment or from a stored
     * RLM_TYPE_NULL.
     */
    open var capabilities: CapabilitiesDbo? = CapabilitiesDbo()
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                objRef.h()
                val key = objRef.Q("capabilities").g()
                // When the tag is RLM_TYPE_NULL the getter returns null without calling k3_2.f, so
                // no CapabilitiesDbo is built for an empty link.
                if (RealmInterop.a.h0(m_2.a, objRef.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) null
                else k3_2.f(g0_2.e(RealmInterop.a.h0(m_2.a, objRef.c(), key)), CapabilitiesDbo::class, objRef.H(), objRef.J()) as CapabilitiesDbo
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("capabilities").g()
                    if (value != null) {
                        // k3_2.g receives RealmInterop.a.i1(objRef.c(), key) rather than the h0
                        // read the getter uses, so reading and writing the same key go through
                        // different RealmInterop calls.
                        y2_2.a.d(
                            k3_2.g(RealmInterop.a.i1(objRef.c(), key), value::class, objRef.H(), objRef.J()),
                            value,
                            l_2.ALL,
                            LinkedHashMap<b_2, b_2>()
                        )
                    } else {
                        val allocator = n_2()
                        y2_2.a.H(objRef, key, allocator.i())
                        allocator.c()
                    }
                }
            }
        }

    /**
     * domain is the fourth constructor parameter and platform the ninth. Both are String, so
     * swapping them at a positional call site still compiles, stores each in the other's slot and
     * builds id from the wrong one.
     */
    open var domain: String = ""
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                val key = objRef.Q("domain").g()
                // The conversion m0_2.a(value).f().string is the same for all three string
                // properties; only the name passed to Q differs.
                val value = RealmInterop.a.h0(m_2.a, objRef.c(), key)
                (if (value.l() == ValueType.RLM_TYPE_NULL.b()) null else m0_2.a(value).f().string) as String
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    // The link setters have no primary-key guard; in them, h() and the key lookup
                    // are the only steps before the null check on the value.
                    objRef.h()
                    val key = objRef.Q("domain").g()
                    val metadata = objRef.I()
                    val primaryKey = metadata.f()?.g()
                    // The primary key of a managed object cannot be changed
                    if (primaryKey != null && key == primaryKey) {
                        val name = metadata.d(primaryKey)!!.name
                        throw IllegalArgumentException("Cannot update primary key property '${objRef.C()}.$name'")
                    }
                    val allocator = n_2()
                    y2_2.a.H(objRef, key, allocator.d(value))
                    allocator.c()
                }
            }
        }

    /**
     * On an unmanaged object the getter returns exactly the instance last assigned, since only the
     * backing field is involved.
     */
    open var featureTabs: FeatureTabsDbo? = FeatureTabsDbo()
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                objRef.h()
                val key = objRef.Q("featureTabs").g()
                if (RealmInterop.a.h0(m_2.a, objRef.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) null
                else k3_2.f(g0_2.e(RealmInterop.a.h0(m_2.a, objRef.c(), key)), FeatureTabsDbo::class, objRef.H(), objRef.J()) as FeatureTabsDbo
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("featureTabs").g()
                    if (value != null) {
                        // The managed branch writes only through y2_2.a.d and never touches the
                        // backing field, which keeps whatever it held before the reference was
                        // set.
                        y2_2.a.d(
                            k3_2.g(RealmInterop.a.i1(objRef.c(), key), value::class, objRef.H(), objRef.J()),
                            value,
                            l_2.ALL,
                            LinkedHashMap<b_2, b_2>()
                        )
                    } else {
                        val allocator = n_2()
                        y2_2.a.H(objRef, key, allocator.i())
                        allocator.c()
                    }
                }
            }
        }

    /**
     * The name "featureUrls" appears in four places that must stay identical: the Q lookups in the
     * getter and setter, the propertyTypes key, and the e_2.a entry in b().
     */
    open var featureUrls: FeatureUrlsDbo? = FeatureUrlsDbo()
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                objRef.h()
                val key = objRef.Q("featureUrls").g()
                if (RealmInterop.a.h0(m_2.a, objRef.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) null
                else k3_2.f(g0_2.e(RealmInterop.a.h0(m_2.a, objRef.c(), key)), FeatureUrlsDbo::class, objRef.H(), objRef.J()) as FeatureUrlsDbo
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("featureUrls").g()
                    if (value != null) {
                        y2_2.a.d(
                            k3_2.g(RealmInterop.a.i1(objRef.c(), key), value::class, objRef.H(), objRef.J()),
                            value,
                            l_2.ALL,
                            LinkedHashMap<b_2, b_2>()
                        )
                    } else {
                        val allocator = n_2()
                        y2_2.a.H(objRef, key, allocator.i())
                        allocator.c()
                    }
                }
            }
        }

    /**
     * The getter can yield null in two ways: a null assigned to an unmanaged object, or a stored
     * RLM_TYPE_NULL tag on a managed one.
     */
    open var feedback: FeedbackDbo? = FeedbackDbo()
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                objRef.h()
                val key = objRef.Q("feedback").g()
                if (RealmInterop.a.h0(m_2.a, objRef.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) null
                else k3_2.f(g0_2.e(RealmInterop.a.h0(m_2.a, objRef.c(), key)), FeedbackDbo::class, objRef.H(), objRef.J()) as FeedbackDbo
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("feedback").g()
                    if (value != null) {
                        y2_2.a.d(
                            k3_2.g(RealmInterop.a.i1(objRef.c(), key), value::class, objRef.H(), objRef.J()),
                            value,
                            l_2.ALL,
                            LinkedHashMap<b_2, b_2>()
                        )
                    } else {
                        val allocator = n_2()
                        y2_2.a.H(objRef, key, allocator.i())
                        allocator.c()
                    }
                }
            }
        }

    /**
     * A freshly constructed object is unmanaged. The constructor's assignments, meta among them,
     * are therefore plain field writes, and their order has no effect beyond which value each
     * field ends up holding.
     */
    open var meta: MetaDbo? = MetaDbo()
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                objRef.h()
                val key = objRef.Q("meta").g()
                if (RealmInterop.a.h0(m_2.a, objRef.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) null
                else k3_2.f(g0_2.e(RealmInterop.a.h0(m_2.a, objRef.c(), key)), MetaDbo::class, objRef.H(), objRef.J()) as MetaDbo
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("meta").g()
                    if (value != null) {
                        y2_2.a.d(
                            k3_2.g(RealmInterop.a.i1(objRef.c(), key), value::class, objRef.H(), objRef.J()),
                            value,
                            l_2.ALL,
                            LinkedHashMap<b_2, b_2>()
                        )
                    } else {
                        val allocator = n_2()
                        y2_2.a.H(objRef, key, allocator.i())
                        allocator.c()
                    }
                }
            }
        }

    open var premium: PremiumDbo? = PremiumDbo()
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                objRef.h()
                val key = objRef.Q("premium").g()
                // PremiumDbo::class is passed to k3_2.f as the target class. The cast that follows
                // throws ClassCastException if the returned object is of another class.
                if (RealmInterop.a.h0(m_2.a, objRef.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) null
                else k3_2.f(g0_2.e(RealmInterop.a.h0(m_2.a, objRef.c(), key)), PremiumDbo::class, objRef.H(), objRef.J()) as PremiumDbo
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("premium").g()
                    if (value != null) {
                        y2_2.a.d(
                            k3_2.g(RealmInterop.a.i1(objRef.c(), key), value::class, objRef.H(), objRef.J()),
                            value,
                            l_2.ALL,
                            LinkedHashMap<b_2, b_2>()
                        )
                    } else {
                        val allocator = n_2()
                        y2_2.a.H(objRef, key, allocator.i())
                        allocator.c()
                    }
                }
            }
        }

    open var registration: RegistrationDbo? = RegistrationDbo()
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                objRef.h()
                val key = objRef.Q("registration").g()
                if (RealmInterop.a.h0(m_2.a, objRef.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) null
                else k3_2.f(g0_2.e(RealmInterop.a.h0(m_2.a, objRef.c(), key)), RegistrationDbo::class, objRef.H(), objRef.J()) as RegistrationDbo
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("registration").g()
                    if (value != null) {
                        y2_2.a.d(
                            k3_2.g(RealmInterop.a.i1(objRef.c(), key), value::class, objRef.H(), objRef.J()),
                            value,
                            l_2.ALL,
                            LinkedHashMap<b_2, b_2>()
                        )
                    } else {
                        val allocator = n_2()
                        y2_2.a.H(objRef, key, allocator.i())
                        allocator.c()
                    }
                }
            }
        }

    open var onboarding: OnboardingDbo? = OnboardingDbo()
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                objRef.h()
                val key = objRef.Q("onboarding").g()
                if (RealmInterop.a.h0(m_2.a, objRef.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) null
                else k3_2.f(g0_2.e(RealmInterop.a.h0(m_2.a, objRef.c(), key)), OnboardingDbo::class, objRef.H(), objRef.J()) as OnboardingDbo
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("onboarding").g()
                    if (value != null) {
                        y2_2.a.d(
                            k3_2.g(RealmInterop.a.i1(objRef.c(), key), value::class, objRef.H(), objRef.J()),
                            value,
                            l_2.ALL,
                            LinkedHashMap<b_2, b_2>()
                        )
                    } else {
                        val allocator = n_2()
                        y2_2.a.H(objRef, key, allocator.i())
                        allocator.c()
                    }
                }
            }
        }

    /**
     * This property is nullable both in its type and in the secondary constructor, unlike the
     * other ten links, whose constructor parameters are non-null.
     */
    open var social: SocialDbo? = SocialDbo()
        get() = when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
            null -> field
            else -> {
                objRef.h()
                val key = objRef.Q("social").g()
                // The stored link is checked for null before conversion. A managed object with an
                // empty social link therefore reads back null rather than a default SocialDbo().
                if (RealmInterop.a.h0(m_2.a, objRef.c(), key).l() == ValueType.RLM_TYPE_NULL.b()) null
                else k3_2.f(g0_2.e(RealmInterop.a.h0(m_2.a, objRef.c(), key)), SocialDbo::class, objRef.H(), objRef.J()) as SocialDbo
            }
        }
        set(value) {
            when (val objRef: h3_2<AppConfigDbo>? = this.objectReference) {
                null -> { field = value }
                else -> {
                    objRef.h()
                    val key = objRef.Q("social").g()
                    if (value != null) {
                        y2_2.a.d(
                            k3_2.g(RealmInterop.a.i1(objRef.c(), key), value::class, objRef.H(), objRef.J()),
                            value,
                            l_2.ALL,
                            LinkedHashMap<b_2, b_2>()
                        )
                    } else {
                        val allocator = n_2()
                        y2_2.a.H(objRef, key, allocator.i())
                        allocator.c()
                    }
                }
            }
        }

    /**
     * Calls the no-argument constructor first, so objectReference is null and every assignment
     * below lands in a backing field. publicationId is not kept as a property of its own and
     * survives only inside id.
     */
    constructor(
        ads: AdsDbo,
        apiUrls: ApiUrlsDbo,
        capabilities: CapabilitiesDbo,
        domain: String,
        featureTabs: FeatureTabsDbo,
        featureUrls: FeatureUrlsDbo,
        feedback: FeedbackDbo,
        meta: MetaDbo,
        platform: String,
        premium: PremiumDbo,
        registration: RegistrationDbo,
        onboarding: OnboardingDbo,
        social: SocialDbo?,
        publicationId: Int
    ) : this() {
        // id is set first. For example, platform "android" and publicationId 3 give "android/3",
        // and a negative number keeps its sign, as in "android/-3".
        this.id = "$platform/$publicationId"
        // platform is assigned from the same argument used to build id, so on a newly built object
        // the part of id before the slash equals platform.
        this.platform = platform
        this.ads = ads
        this.apiUrls = apiUrls
        this.capabilities = capabilities
        this.domain = domain
        this.featureTabs = featureTabs
        this.featureUrls = featureUrls
        this.feedback = feedback
        this.meta = meta
        this.premium = premium
        this.registration = registration
        this.onboarding = onboarding
        // Passing null here replaces the default SocialDbo() left by the initializer with null in
        // the backing field.
        this.social = social
    }

    /**
     * Equality, hashing and the text form all delegate to y2_2.a, and none of the three reads the
     * properties declared here directly.
     */
    override fun equals(other: Any?): Boolean = y2_2.a.E(this, other)

    override fun hashCode(): Int = y2_2.a.F(this)

    override fun toString(): String = y2_2.a.G(this)

    /**
     * Apart from b(), which builds a new g_2 on each call, and f(), which creates a new instance
     * each time, the companion's overrides return values fixed when the companion is initialized.
     */
    companion object : u2_2 {
        private val modelClass: KClass<AppConfigDbo> = AppConfigDbo::class

        // This is the same string as the first argument to ClassInfo.i.a in b().
        private val className: String = "AppConfigDbo"

        // Each entry pairs a property's value class with its property reference. The cast to
        // KMutableProperty1<j_2, Any?> is unchecked, and generic arguments are erased at runtime.
        // Entries follow the same order as the declared properties and the list in b().
        @Suppress("UNCHECKED_CAST")
        private val propertyTypes: Map<String, Pair<KClass<*>, KMutableProperty1<j_2, Any?>>> =
            mapOf(
                "id" to Pair(String::class, AppConfigDbo::id as KMutableProperty1<j_2, Any?>),
                "platform" to Pair(String::class, AppConfigDbo::platform as KMutableProperty1<j_2, Any?>),
                "ads" to Pair(AdsDbo::class, AppConfigDbo::ads as KMutableProperty1<j_2, Any?>),
                "apiUrls" to Pair(ApiUrlsDbo::class, AppConfigDbo::apiUrls as KMutableProperty1<j_2, Any?>),
                "capabilities" to Pair(CapabilitiesDbo::class, AppConfigDbo::capabilities as KMutableProperty1<j_2, Any?>),
                "domain" to Pair(String::class, AppConfigDbo::domain as KMutableProperty1<j_2, Any?>),
                "featureTabs" to Pair(FeatureTabsDbo::class, AppConfigDbo::featureTabs as KMutableProperty1<j_2, Any?>),
                "featureUrls" to Pair(FeatureUrlsDbo::class, AppConfigDbo::featureUrls as KMutableProperty1<j_2, Any?>),
                "feedback" to Pair(FeedbackDbo::class, AppConfigDbo::feedback as KMutableProperty1<j_2, Any?>),
                "meta" to Pair(MetaDbo::class, AppConfigDbo::meta as KMutableProperty1<j_2, Any?>),
                "premium" to Pair(PremiumDbo::class, AppConfigDbo::premium as KMutableProperty1<j_2, Any?>),
                "registration" to Pair(RegistrationDbo::class, AppConfigDbo::registration as KMutableProperty1<j_2, Any?>),
                "onboarding" to Pair(OnboardingDbo::class, AppConfigDbo::onboarding as KMutableProperty1<j_2, Any?>),
                "social" to Pair(SocialDbo::class, AppConfigDbo::social as KMutableProperty1<j_2, Any?>)
            )

        // This refers to the same property as the "id" entry of propertyTypes, but is typed
        // against AppConfigDbo; g() returns it.
        @Suppress("UNCHECKED_CAST")
        private val idAccessor: KMutableProperty1<AppConfigDbo, Any?> =
            AppConfigDbo::id as KMutableProperty1<AppConfigDbo, Any?>

        // Fixed to d_2.STANDARD and returned by a().
        private val policy: d_2 = d_2.STANDARD

        // Builds a g_2 from ClassInfo.i.a and fourteen e_2.a entries, one per property in
        // declaration order. String entries pass null as the class, and link entries pass the
        // nested model class. The seventh argument is true for every link and false for every
        // string, and the eighth is true only for "id".
        override fun b(): Any =
            g_2(
                ClassInfo.i.a("AppConfigDbo", "id", 14L, false, false),
                listOf(
                    e_2.a(
                        "id",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_STRING,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        true,
                        false,
                        false
                    ),
                    e_2.a(
                        "platform",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_STRING,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "ads",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        AdsDbo::class,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "apiUrls",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        ApiUrlsDbo::class,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "capabilities",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        CapabilitiesDbo::class,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "domain",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_STRING,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "featureTabs",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        FeatureTabsDbo::class,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "featureUrls",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        FeatureUrlsDbo::class,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "feedback",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        FeedbackDbo::class,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "meta",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        MetaDbo::class,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "premium",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        PremiumDbo::class,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "registration",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        RegistrationDbo::class,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "onboarding",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        OnboardingDbo::class,
                        "",
                        true,
                        false,
                        false,
                        false
                    ),
                    e_2.a(
                        "social",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        SocialDbo::class,
                        "",
                        true,
                        false,
                        false,
                        false
                    )
                )
            )
        // Returns the same name used in b() and as the owner of the Q lookups.
        override fun c(): String = className

        // Returns AppConfigDbo::class, the same class the map keys and the schema describe.
        override fun d(): KClass<AppConfigDbo> = modelClass

        override fun g(): KMutableProperty1<AppConfigDbo, Any?> =
            idAccessor

        // Returns the shared map, so every caller sees the same fourteen entries.
        override fun e(): Map<String, Pair<KClass<*>, KMutableProperty1<j_2, Any?>>> =
            propertyTypes

        override fun a(): d_2 =
            policy

        // Uses the primary constructor, so the new object is unmanaged, with initializer defaults,
        // until m() gives it a reference.
        override fun f(): Any = AppConfigDbo()
    }
}
