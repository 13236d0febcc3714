/*
 * Maps a Realm embedded object that groups three optional endpoint sets, each itself an embedded
 * object holding two string URLs. Every property has two storage modes, chosen on each access.
 * While no Realm reference is attached, the plain backing field is read and written. Once m stores
 * a reference, reads and writes go through that reference, keyed by the property name. The
 * companion objects describe each class to Realm (name, embedded mode, property table and the
 * schema built in b) and create blank instances through f.
 */
package com.jaltevio.data.news.db.config

import a00.b_2
import a00.d_2
import a00.j_2

import f00.v_2

import io.realm.kotlin.internal.interop.a0_2
import io.realm.kotlin.internal.interop.b0_2
import io.realm.kotlin.internal.interop.d0_2
import io.realm.kotlin.internal.interop.g0_2
import io.realm.kotlin.internal.interop.h_2
import io.realm.kotlin.internal.interop.m0_2
import io.realm.kotlin.internal.interop.m_2
import io.realm.kotlin.internal.interop.n_2
import io.realm.kotlin.internal.interop.x0_2

import jz.l_2

import kotlin.collections.r0_2

import mz.e3_2
import mz.h3_2
import mz.k3_2
import mz.u2_2
import mz.y2_2

import sz.e_2
import sz.g_2

import z00.k_2

/**
 * A freshly constructed instance is unmanaged and already holds three separate default-constructed
 * children, one per property.
 */
open class ApiUrlsDbo() : d_2, e3_2 {
    // Unmanaged objects use the backing field; managed ones go through the Realm reference.
    @Suppress("CanBeVal")
    var default: ActualApiUrlsDbo? = ActualApiUrlsDbo()
        get() {
            // With no reference attached this returns the backing field, so an unmanaged parent
            // reads non-null until null is explicitly assigned.
            val reference = L() ?: return field
            reference.h()
            // The column key is looked up by the literal name on every access, so this string must
            // match the name registered in the companion's schema and property map.
            val key = reference.Q("default").g()
            // A stored value whose type tag equals RLM_TYPE_NULL yields null. Otherwise the value
            // is fetched a second time and built into an ActualApiUrlsDbo using this reference's
            // H() and J() results.
            return if (d0_2.a.h0(m_2.a, reference.c(), key).l() == x0_2.RLM_TYPE_NULL.b()) null
            else k3_2.f(g0_2.e(d0_2.a.h0(m_2.a, reference.c(), key)), ActualApiUrlsDbo::class, reference.H(), reference.J()) as ActualApiUrlsDbo
        }
        set(value) {
            val reference = L()
            // Without a reference, assignment only replaces the backing field and nothing reaches
            // Realm.
            if (reference == null) {
                field = value
                return
            }

            with(y2_2.a) {
                // The update policy and an empty cache map are created fresh for each assignment,
                // so nothing carries over between assignments.
                val updatePolicy = l_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.h()
                val key = reference.Q("default").g()
                // A non-null value is handed to d together with its runtime class and the
                // embedded-object slot that i1 returns for this key.
                if (value != null) {
                    d(k3_2.g(d0_2.a.i1(reference.c(), key), value::class, reference.H(), reference.J()), value, updatePolicy, cache)
                } else {
                    // Null has no object to pass on, so a value from a per-call allocator is
                    // written through H, and c is invoked on that allocator only after H returns.
                    val allocator = n_2()
                    H(reference, key, allocator.i())
                    allocator.c()
                }
            }
        }

    /**
     * Same two-mode accessor as default, keyed by "express". The key literal and the schema entry
     * must stay in sync.
     */
    @Suppress("CanBeVal")
    var express: ActualApiUrlsDbo? = ActualApiUrlsDbo()
        get() {
            val reference = L() ?: return field
            reference.h()
            val key = reference.Q("express").g()
            return if (d0_2.a.h0(m_2.a, reference.c(), key).l() == x0_2.RLM_TYPE_NULL.b()) null
            else k3_2.f(g0_2.e(d0_2.a.h0(m_2.a, reference.c(), key)), ActualApiUrlsDbo::class, reference.H(), reference.J()) as ActualApiUrlsDbo
        }
        set(value) {
            val reference = L()
            if (reference == null) {
                field = value
                return
            }

            with(y2_2.a) {
                val updatePolicy = l_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.h()
                val key = reference.Q("express").g()
                if (value != null) {
                    d(k3_2.g(d0_2.a.i1(reference.c(), key), value::class, reference.H(), reference.J()), value, updatePolicy, cache)
                } else {
                    val allocator = n_2()
                    H(reference, key, allocator.i())
                    allocator.c()
                }
            }
        }

    /**
     * Same pattern keyed by "express_us". The underscored name is used verbatim as the column
     * name.
     */
    @Suppress("CanBeVal")
    var express_us: ActualApiUrlsDbo? = ActualApiUrlsDbo()
        get() {
            val reference = L() ?: return field
            reference.h()
            val key = reference.Q("express_us").g()
            return if (d0_2.a.h0(m_2.a, reference.c(), key).l() == x0_2.RLM_TYPE_NULL.b()) null
            else k3_2.f(g0_2.e(d0_2.a.h0(m_2.a, reference.c(), key)), ActualApiUrlsDbo::class, reference.H(), reference.J()) as ActualApiUrlsDbo
        }
        set(value) {
            val reference = L()
            if (reference == null) {
                field = value
                return
            }

            with(y2_2.a) {
                val updatePolicy = l_2.ALL
                val cache = LinkedHashMap<b_2, b_2>()
                reference.h()
                val key = reference.Q("express_us").g()
                if (value != null) {
                    d(k3_2.g(d0_2.a.i1(reference.c(), key), value::class, reference.H(), reference.J()), value, updatePolicy, cache)
                } else {
                    val allocator = n_2()
                    H(reference, key, allocator.i())
                    allocator.c()
                }
            }
        }

    /**
     * Stays null while the object is unmanaged. m sets it and L returns it, and every accessor
     * picks its storage mode from this one field.
     */
    private var realmReference: h3_2<ApiUrlsDbo>? = null

    /**
     * Runs the no-arg constructor first, so the reference is still null and each assignment lands
     * in a backing field, replacing the default child.
     */
    constructor(default: ActualApiUrlsDbo, express: ActualApiUrlsDbo, express_us: ActualApiUrlsDbo) : this() {
        this.default = default
        this.express = express
        this.express_us = express_us
    }

    /**
     * Returns whatever m stored last; null means unmanaged.
     */
    override fun L(): h3_2<ApiUrlsDbo>? = realmReference

    /**
     * Replaces any earlier reference. From then on the getters no longer read the backing fields,
     * so values assigned before attaching are not returned through them.
     */
    override fun m(reference: h3_2<ApiUrlsDbo>) {
        realmReference = reference
    }

    /**
     * toString, hashCode and equals all delegate to y2_2.a with this instance, so none of them is
     * computed from fields in this class.
     */
    override fun toString(): String = y2_2.a.G(this@ApiUrlsDbo)

    override fun hashCode(): Int = y2_2.a.F(this@ApiUrlsDbo)

    override fun equals(other: Any?): Boolean = y2_2.a.E(this@ApiUrlsDbo, other)

    companion object : u2_2 {
        private val className: String = "ApiUrlsDbo"

        private val clazz: z00.d_2<ApiUrlsDbo> = ApiUrlsDbo::class

        // EMBEDDED mode means objects of this class live inside a parent object, and Realm
        // embedded classes carry no primary key, matching the null primaryKey below.
        private val mode: zz.d_2 = zz.d_2.EMBEDDED

        // Each entry maps a property name to its element class and a property reference. The
        // unchecked cast widens each reference so all of them fit one map.
        @Suppress("UNCHECKED_CAST")
        private val properties: Map<String, v_2<z00.d_2<*>, k_2<j_2, Any?>>> = r0_2.k(
            v_2("default", v_2(ActualApiUrlsDbo::class, ApiUrlsDbo::default as k_2<j_2, Any?>)),
            v_2("express", v_2(ActualApiUrlsDbo::class, ApiUrlsDbo::express as k_2<j_2, Any?>)),
            v_2("express_us", v_2(ActualApiUrlsDbo::class, ApiUrlsDbo::express_us as k_2<j_2, Any?>))
        )

        private val primaryKey: k_2<ApiUrlsDbo, Any?>? = null

        // The class entry declares 3L properties, matching the three entries in the list. Each is
        // an object property with no collection, linked to ActualApiUrlsDbo. Adding a property
        // means changing both the count and the list.
        override fun b(): Any {
            return g_2(
                io.realm.kotlin.internal.interop.d_2.i.a("ApiUrlsDbo", null, 3L, true, false),
                kotlin.collections.s_2.p(
                    e_2.a("default", "", b0_2.RLM_PROPERTY_TYPE_OBJECT, h_2.RLM_COLLECTION_TYPE_NONE,
                        ActualApiUrlsDbo::class, "", true, false, false, false),
                    e_2.a("express", "", b0_2.RLM_PROPERTY_TYPE_OBJECT, h_2.RLM_COLLECTION_TYPE_NONE,
                        ActualApiUrlsDbo::class, "", true, false, false, false),
                    e_2.a("express_us", "", b0_2.RLM_PROPERTY_TYPE_OBJECT, h_2.RLM_COLLECTION_TYPE_NONE,
                        ActualApiUrlsDbo::class, "", true, false, false, false)
                )
            )
        }

        // Returns a new unmanaged instance with default children.
        override fun f(): Any = ApiUrlsDbo()

        override fun a(): zz.d_2 = mode

        override fun c(): String = className

        override fun d(): z00.d_2<ApiUrlsDbo> = clazz

        override fun e(): Map<String, v_2<z00.d_2<*>, k_2<j_2, Any?>>> = properties

        override fun g(): k_2<ApiUrlsDbo, Any?>? = primaryKey
    }

    /**
     * Child object holding two string URLs. It uses the same two-mode storage as its parent and is
     * also registered as EMBEDDED.
     */
    open class ActualApiUrlsDbo() : d_2, e3_2 {
        @Suppress("CanBeVal")
        var articleApi: String = ""
            get() {
                val reference = L() ?: return field
                val key = reference.Q("articleApi").g()
                // A stored value tagged RLM_TYPE_NULL becomes null here and is then turned into ""
                // by the elvis below. A null column and an empty string therefore read back the
                // same.
                val value = d0_2.a.h0(m_2.a, reference.c(), key).let {
                    if (it.l() == x0_2.RLM_TYPE_NULL.b()) null else it
                }
                return value?.let { m0_2.a(it).f().j() } ?: ""
            }
            set(value) {
                // Unmanaged assignment just stores the string in the backing field.
                val reference = L()
                if (reference == null) {
                    field = value
                    return
                }

                with(y2_2.a) {
                    reference.h()
                    val key = reference.Q("articleApi").g()
                    // Before writing, the metadata's primary-key column, if there is one, is
                    // compared with this key. A match throws IllegalArgumentException naming the
                    // class and property, and nothing is written.
                    val metadata = reference.I()
                    val primaryKey = metadata.f()?.let { a0_2.a(it.g()) }
                    if (primaryKey != null && a0_2.c(key, primaryKey)) {
                        // The !! requires metadata to resolve the primary key's own property. If
                        // it returns null, a NullPointerException is thrown instead of the
                        // IllegalArgumentException.
                        val property = metadata.d(primaryKey.g())!!
                        throw IllegalArgumentException("Cannot update primary key property '" + reference.C() + "." + property.name + "'")
                    }
                    // The string goes through a per-call allocator into H, and c is invoked on the
                    // allocator after H returns.
                    val allocator = n_2()
                    H(reference, key, allocator.d(value))
                    allocator.c()
                }
            }

        /**
         * Same accessor pattern as articleApi, keyed by "listApi". Null stored values also read
         * back as "".
         */
        @Suppress("CanBeVal")
        var listApi: String = ""
            get() {
                val reference = L() ?: return field
                val key = reference.Q("listApi").g()
                val value = d0_2.a.h0(m_2.a, reference.c(), key).let {
                    if (it.l() == x0_2.RLM_TYPE_NULL.b()) null else it
                }
                return value?.let { m0_2.a(it).f().j() } ?: ""
            }
            set(value) {
                val reference = L()
                if (reference == null) {
                    field = value
                    return
                }

                with(y2_2.a) {
                    reference.h()
                    val key = reference.Q("listApi").g()
                    val metadata = reference.I()
                    val primaryKey = metadata.f()?.let { a0_2.a(it.g()) }
                    if (primaryKey != null && a0_2.c(key, primaryKey)) {
                        val property = metadata.d(primaryKey.g())!!
                        throw IllegalArgumentException("Cannot update primary key property '" + reference.C() + "." + property.name + "'")
                    }
                    val allocator = n_2()
                    H(reference, key, allocator.d(value))
                    allocator.c()
                }
            }

        /**
         * Same role as the parent's realmReference, typed to this class.
         */
        private var realmReference: h3_2<ActualApiUrlsDbo>? = null

        /**
         * Assigns through the setters while still unmanaged, so both strings go to the backing
         * fields.
         */
        constructor(articleApi: String, listApi: String) : this() {
            this.articleApi = articleApi
            this.listApi = listApi
        }

        override fun L(): h3_2<ActualApiUrlsDbo>? = realmReference

        /**
         * After this call both getters read through the reference rather than the backing fields.
         */
        override fun m(reference: h3_2<ActualApiUrlsDbo>) {
            realmReference = reference
        }

        override fun toString(): String = y2_2.a.G(this@ActualApiUrlsDbo)

        override fun hashCode(): Int = y2_2.a.F(this@ActualApiUrlsDbo)

        override fun equals(other: Any?): Boolean = y2_2.a.E(this@ActualApiUrlsDbo, other)

        /**
         * Realm metadata and factory for the child class, mirroring the parent's companion.
         */
        companion object : u2_2 {
            private val className: String = "ActualApiUrlsDbo"

            private val clazz: z00.d_2<ActualApiUrlsDbo> = ActualApiUrlsDbo::class

            private val mode: zz.d_2 = zz.d_2.EMBEDDED

            @Suppress("UNCHECKED_CAST")
            private val properties: Map<String, v_2<z00.d_2<*>, k_2<j_2, Any?>>> = r0_2.k(
                v_2("articleApi", v_2(String::class, ActualApiUrlsDbo::articleApi as k_2<j_2, Any?>)),
                v_2("listApi", v_2(String::class, ActualApiUrlsDbo::listApi as k_2<j_2, Any?>))
            )

            // Null, consistent with the EMBEDDED mode above.
            private val primaryKey: k_2<ActualApiUrlsDbo, Any?>? = null

            // Declares 2L properties, matching the two string entries. Unlike the parent's object
            // properties, these pass null as the linked class and false for the first flag.
            override fun b(): Any {
                return g_2(
                    io.realm.kotlin.internal.interop.d_2.i.a("ActualApiUrlsDbo", null, 2L, true, false),
                    kotlin.collections.s_2.p(
                        e_2.a("articleApi", "", b0_2.RLM_PROPERTY_TYPE_STRING, h_2.RLM_COLLECTION_TYPE_NONE,
                            null, "", false, false, false, false),
                        e_2.a("listApi", "", b0_2.RLM_PROPERTY_TYPE_STRING, h_2.RLM_COLLECTION_TYPE_NONE,
                            null, "", false, false, false, false)
                    )
                )
            }

            // Returns a blank unmanaged child whose strings start as "".
            override fun f(): Any = ActualApiUrlsDbo()

            override fun a(): zz.d_2 = mode

            override fun c(): String = className

            override fun d(): z00.d_2<ActualApiUrlsDbo> = clazz

            override fun e(): Map<String, v_2<z00.d_2<*>, k_2<j_2, Any?>>> = properties

            override fun g(): k_2<ActualApiUrlsDbo, Any?>? = primaryKey
        }
    }
}
