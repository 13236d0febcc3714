/*
 * Models an author record with two required and two optional text properties that works either as
 * a plain object or as a view onto data stored through Realm. Each accessor checks the reference
 * set through m(): when it is absent, the accessor reads or writes the backing field; otherwise it
 * reads or writes storage by property name. The companion describes the class to Realm: its name,
 * field map, embedded kind with no primary key, a schema of string properties, and a factory for
 * new unmanaged instances. equals, hashCode and toString are handed to a shared helper instead of
 * being built from the fields.
 */
package com.jaltevio.data.news.db.content.twitter

import a00.d_2
import a00.j_2

import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.a0_2
import io.realm.kotlin.internal.interop.d0_2
import io.realm.kotlin.internal.interop.m0_2
import io.realm.kotlin.internal.interop.m_2
import io.realm.kotlin.internal.interop.n_2
import io.realm.kotlin.internal.interop.v_2

import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

import mz.e3_2
import mz.h3_2
import mz.u2_2
import mz.y2_2

import sz.e_2
import sz.g_2

public open class TwitterAuthorDbo() : d_2, e3_2 {
  /**
   * Set only through m(), and checked on every accessor call, so one instance can switch between
   * backing fields and stored data.
   */
  private var objectReference: h3_2<TwitterAuthorDbo>? = null

  // Without an object reference the instance is unmanaged and uses its backing fields.
  public override fun L(): h3_2<TwitterAuthorDbo>? = objectReference

  /**
   * Passing null returns the instance to backing-field mode, but values written to storage while
   * it had a reference were never copied into the fields, so the old field values reappear.
   */
  public override fun m(reference: h3_2<TwitterAuthorDbo>?) {
    objectReference = reference
  }

  public var name: String = ""
    get() {
        // With no reference this returns the backing field, which starts as the empty string.
        val reference = L() ?: return field
        val propertyKey = reference.Q("name").g()
        val realmValue = d0_2.a.h0(m_2.a, reference.c(), propertyKey)
        // A stored value whose type tag equals RLM_TYPE_NULL counts as absent, so the text
        // conversion below is skipped for it.
        val storedValue = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
            true -> null
            false -> realmValue
        }
        return storedValue?.let { m0_2.a(it).f().j() } as String
    }
    set(`value`) {
        // The setter follows the same split: it assigns the field when there is no reference, and
        // otherwise takes the storage path below.
        val reference = L()
        if (reference == null) {
            field = value
        } else {
            reference.h()
            val propertyKey = reference.Q("name").g()
            val classMetadata = reference.I()
            val primaryKeyProperty = classMetadata.f()
            val primaryKey = if (primaryKeyProperty != null) a0_2.a(primaryKeyProperty.g()) else null
            // The write is refused with IllegalArgumentException only when the class metadata
            // reports a primary-key property and the comparison matches this property's key; the
            // message joins the class name and that property's name.
            if (primaryKey != null && a0_2.c(propertyKey, primaryKey)) {
                val primaryKeyName = classMetadata.d(primaryKey.g())!!.name
                throw IllegalArgumentException("Cannot update primary key property '" + reference.C() + "." + primaryKeyName + "'")
            }
            // A new allocator is made for each write. The value it produces is passed to H, and
            // c() is called only after H returns.
            val allocator: v_2 = n_2()
            y2_2.a.H(reference, propertyKey, allocator.d(value))
            allocator.c()
        }
    }

  /**
   * Same read and write path as name, keyed by "screenName"; the key strings must match those in
   * the companion's field map and schema.
   */
  public var screenName: String = ""
    get() {
        val reference = L() ?: return field
        val propertyKey = reference.Q("screenName").g()
        val realmValue = d0_2.a.h0(m_2.a, reference.c(), propertyKey)
        val storedValue = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
            true -> null
            false -> realmValue
        }
        return storedValue?.let { m0_2.a(it).f().j() } as String
    }
    set(`value`) {
        val reference = L()
        if (reference == null) {
            field = value
        } else {
            reference.h()
            val propertyKey = reference.Q("screenName").g()
            val classMetadata = reference.I()
            val primaryKeyProperty = classMetadata.f()
            val primaryKey = if (primaryKeyProperty != null) a0_2.a(primaryKeyProperty.g()) else null
            if (primaryKey != null && a0_2.c(propertyKey, primaryKey)) {
                val primaryKeyName = classMetadata.d(primaryKey.g())!!.name
                throw IllegalArgumentException("Cannot update primary key property '" + reference.C() + "." + primaryKeyName + "'")
            }
            val allocator: v_2 = n_2()
            y2_2.a.H(reference, propertyKey, allocator.d(value))
            allocator.c()
        }
    }

  /**
   * Nullable, unlike the two names: an unmanaged instance starts at null, and a stored value with
   * the null type tag also reads back as null.
   */
  public var imageUrl: String? = null
    get() {
        val reference = L() ?: return field
        val propertyKey = reference.Q("imageUrl").g()
        val realmValue = d0_2.a.h0(m_2.a, reference.c(), propertyKey)
        val storedValue = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
            true -> null
            false -> realmValue
        }
        return storedValue?.let { m0_2.a(it).f().j() }
    }
    set(`value`) {
        val reference = L()
        if (reference == null) {
            field = value
        } else {
            reference.h()
            val propertyKey = reference.Q("imageUrl").g()
            val classMetadata = reference.I()
            val primaryKeyProperty = classMetadata.f()
            val primaryKey = if (primaryKeyProperty != null) a0_2.a(primaryKeyProperty.g()) else null
            if (primaryKey != null && a0_2.c(propertyKey, primaryKey)) {
                val primaryKeyName = classMetadata.d(primaryKey.g())!!.name
                throw IllegalArgumentException("Cannot update primary key property '" + reference.C() + "." + primaryKeyName + "'")
            }
            val allocator = n_2()
            // Null takes a separate allocator call, i(), instead of d(value), so clearing the
            // property never passes text to H.
            if (value == null) {
                y2_2.a.H(reference, propertyKey, allocator.i())
            } else {
                y2_2.a.H(reference, propertyKey, allocator.d(value))
            }
            allocator.c()
        }
    }

  /**
   * Mirrors imageUrl step for step, keyed by "imageUrlHttps".
   */
  public var imageUrlHttps: String? = null
    get() {
        val reference = L() ?: return field
        val propertyKey = reference.Q("imageUrlHttps").g()
        val realmValue = d0_2.a.h0(m_2.a, reference.c(), propertyKey)
        val storedValue = when (realmValue.l() == ValueType.RLM_TYPE_NULL.b()) {
            true -> null
            false -> realmValue
        }
        return storedValue?.let { m0_2.a(it).f().j() }
    }
    set(`value`) {
        val reference = L()
        if (reference == null) {
            field = value
        } else {
            reference.h()
            val propertyKey = reference.Q("imageUrlHttps").g()
            val classMetadata = reference.I()
            val primaryKeyProperty = classMetadata.f()
            val primaryKey = if (primaryKeyProperty != null) a0_2.a(primaryKeyProperty.g()) else null
            if (primaryKey != null && a0_2.c(propertyKey, primaryKey)) {
                val primaryKeyName = classMetadata.d(primaryKey.g())!!.name
                throw IllegalArgumentException("Cannot update primary key property '" + reference.C() + "." + primaryKeyName + "'")
            }
            val allocator = n_2()
            if (value == null) {
                y2_2.a.H(reference, propertyKey, allocator.i())
            } else {
                y2_2.a.H(reference, propertyKey, allocator.d(value))
            }
            allocator.c()
        }
    }

  /**
   * All three delegate to the same helper object and never read the four properties directly here.
   */
  public override fun equals(other: Any?): Boolean = y2_2.a.E(this, other)

  public override fun hashCode(): Int = y2_2.a.F(this)

  public override fun toString(): String = y2_2.a.G(this)

  public companion object : u2_2 {
    private var realmClass: KClass<TwitterAuthorDbo> = TwitterAuthorDbo::class

    private var className: String = "TwitterAuthorDbo"

    // Each entry maps to String::class, even for the nullable properties, because a KClass carries
    // no nullability.
    private var fields: Map<String, Pair<KClass<*>, KMutableProperty1<*, *>>> = mapOf(
        "name" to (String::class to TwitterAuthorDbo::name),
        "screenName" to (String::class to TwitterAuthorDbo::screenName),
        "imageUrl" to (String::class to TwitterAuthorDbo::imageUrl),
        "imageUrlHttps" to (String::class to TwitterAuthorDbo::imageUrlHttps))

    // Embedded objects have no primary key.
    private var primaryKey: KMutableProperty1<TwitterAuthorDbo, Any>? = null

    // This is the value a() returns; it stays alongside the null primary key above.
    private var classKind: zz.d_2 = zz.d_2.EMBEDDED

    public override fun a(): zz.d_2 = classKind

    public override fun b(): Any {
        val classInfo = io.realm.kotlin.internal.interop.d_2.i.a("TwitterAuthorDbo", null, 4L, true, false)
        val propertyType = PropertyType.RLM_PROPERTY_TYPE_STRING
        val collectionType = CollectionType.RLM_COLLECTION_TYPE_NONE
        // All four entries share the string type and the no-collection kind; the seventh argument
        // is true only for imageUrl and imageUrlHttps, the two properties declared String?.
        val properties = listOf(
            e_2.a("name", "", propertyType, collectionType, null, "", false, false, false, false),
            e_2.a("screenName", "", propertyType, collectionType, null, "", false, false, false, false),
            e_2.a("imageUrl", "", propertyType, collectionType, null, "", true, false, false, false),
            e_2.a("imageUrlHttps", "", propertyType, collectionType, null, "", true, false, false, false)
        )
        // Combines the class info and the property list into one schema object, returned as Any.
        return g_2(classInfo, properties)
    }

    public override fun c(): String = className

    public override fun d(): KClass<TwitterAuthorDbo> = realmClass

    // The cast is unchecked: generic types are erased at runtime, so nothing verifies that the
    // widened property references are only applied to TwitterAuthorDbo instances.
    @Suppress("UNCHECKED_CAST")
    public override fun e(): Map<String, Pair<KClass<*>, KMutableProperty1<j_2, Any>>> =
            fields as Map<String, Pair<KClass<*>, KMutableProperty1<j_2, Any>>>

    public override fun g(): KMutableProperty1<TwitterAuthorDbo, Any>? = primaryKey

    // The new instance has no reference, so it starts in backing-field mode with empty names and
    // null URLs.
    public override fun f(): Any = TwitterAuthorDbo()
  }
}
