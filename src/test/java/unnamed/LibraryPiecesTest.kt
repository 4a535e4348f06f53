/*
 * Covers standalone helpers, mostly in CommonUtils (as C), ReactScreenHelper (as RS) and
 * TaskHelper: index and size checks with exact messages, class boxing and keys, a declaration-tree
 * lookup, argument binding, stream copying and wrappers, a request and its builder, a parsed
 * message list, a snapshot-based primitive registry, an AES-CMAC key guard, the Cronet telemetry
 * and logger choice, and small value and list types. msg runs a block, requires the given
 * exception type and returns its message, so most assertions compare exact text. ref gets from
 * ClassReferences.registry the class reference that the C helpers take.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.*
import unnamed.CronetSource.*
import unnamed.CommonUtils as C
import unnamed.ReactScreenHelper as RS
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    private fun <T : Throwable> msg(type: Class<T>, block: () -> Unit): String? = assertThrows(type) { block() }.message
    private val oob = IndexOutOfBoundsException::class.java
    private val bad = IllegalArgumentException::class.java
    private val ise = IllegalStateException::class.java
    private val uoe = UnsupportedOperationException::class.java
    private val S = String::class.java
    private val I = Integer::class.java
    /**
     * Registry lookups hand back a shared reference, which the assertSame on toClassKey relies on.
     */
    private fun ref(c: Class<*>) = ClassReferences.registry.get(c)

    @Test
    fun indexChecksNameTheFirstBadIndex() {
        C.checkElementIndex(4, 5)
        // A position index may equal the size, while an element index must be below it.
        C.checkPositionIndex(5, 5)
        // The negative index is reported first, even though the size is negative too.
        assertEquals("index (-1) must not be negative", msg(oob) { C.checkElementIndex(-1, -3) })
        assertEquals("index (5) must be less than size (5)", msg(oob) { C.checkElementIndex(5, 5) })
        // With a valid index, a negative size is an IllegalArgumentException rather than an index
        // error.
        assertEquals("negative size: -3", msg(bad) { C.checkElementIndex(0, -3) })
        assertEquals("index (6) must not be greater than size (5)", msg(oob) { C.checkPositionIndex(6, 5) })
        assertEquals("index (5) must be less than size (5)", msg(oob) { C.checkIndexRange(5, 5) })
        assertEquals("negative size: -3", msg(bad) { C.checkIndexRange(2, -3) })
        // Arguments beyond the placeholders are appended in brackets, and null prints as "null".
        assertEquals("a 1 [2, null]", TextFormat.lenientFormat("a %s", 1, 2, null))
        C.checkFromToIndex(2, 5, 5)
        // The start is checked first, so (6, 6, 5) names the start although the end is also past
        // the size.
        assertEquals("start index (6) must not be greater than size (5)", msg(oob) { C.checkFromToIndex(6, 6, 5) })
        assertEquals("end index (2) must not be less than start index (3)", msg(oob) { C.checkFromToIndex(3, 2, 5) })
        assertEquals("end index (7) must not be greater than size (5)", msg(oob) { C.checkFromToBounds(0, 7, 5) })
        // formatBadIndex returns the text instead of throwing, using the given name.
        assertEquals("x (-2) must not be negative", C.formatBadIndex(-2, 5, "x"))
        assertEquals("negative size: -3", msg(bad) { C.describeBadIndex(1, -3, "x") })
    }

    @Test
    fun classHelpersBoxUnboxAndKeyClasses() {
        assertEquals(I, C.toBoxedClass(ref(Integer.TYPE)))
        assertEquals(Void::class.java, C.toBoxedClass(ref(Void.TYPE)))
        assertEquals(S, C.toBoxedClass(ref(S)))
        assertEquals(java.lang.Long.TYPE, C.toPrimitiveClass(ref(java.lang.Long::class.java)))
        // toPrimitiveClass gives null for a type without a primitive form.
        assertNull(C.toPrimitiveClass(ref(S)))
        assertSame(ref(S), C.toClassKey(S))
        val ann = javaClass.getMethod("classHelpersBoxUnboxAndKeyClasses").getAnnotation(Test::class.java)!!
        // An annotation is keyed by its annotation type.
        assertSame(C.toClassKey(Test::class.java), C.annotationKey(ann))
        val foreign = object : ClassRef {
            override fun getSimpleName() = "X"
            override fun getQualifiedName() = "X"
            override fun isInstance(value: Any?) = false
        }
        // A ClassRef from outside the registry cannot be turned into a Java class.
        assertThrows(ClassCastException::class.java) { C.toJavaClass(foreign) }
    }

    @Test
    fun declarationTreeFindsOwnerAndResolvesNestedClasses() {
        val module = ModuleNode(SimpleName.of("m"))
        val pkg = module.packageFragment(QualifiedName.of("a.b"))
        val outer = ClassNode(SimpleName.of("Outer"), pkg)
        val inner = ClassNode(SimpleName.of("Inner"), outer)
        val method = DeclarationNode(SimpleName.of("run"), inner)
        // Starting from run under Inner, the lookup returns Outer, not Inner.
        assertSame(outer, C.findOwnerFunction(method))
        assertNull(C.findOwnerFunction(pkg))
        // A package or module has no owner, so both give null.
        assertNull(C.findOwnerFunction(module))
        assertSame(outer, C.resolveClassDescriptor(module, ClassIdentifier.of("a/b/Outer")))
        // In a ClassIdentifier, slashes separate the package and a dot separates nested classes.
        assertSame(inner, C.resolveClassDescriptor(module, ClassIdentifier.of("a/b/Outer.Inner")))
        assertNull(C.resolveClassDescriptor(module, ClassIdentifier.of("a/b/Outer.Missing")))
        // An identifier with a root relative name resolves to nothing.
        assertNull(C.resolveClassDescriptor(module, ClassIdentifier(QualifiedName.of("a.b"), QualifiedName.ROOT)))
        fun data(v: Int) = ClassData(NameLookup("a/B"), ClassProtoMessage(1, 0), VersionInfo(1, 9, v), SourceRef("B.kt"))
        // ClassData equality covers its fields, so a different patch version breaks it.
        assertTrue(data(0) == data(0) && data(0) != data(1))
        assertEquals("ClassData(nameResolver=NameLookup[a/B], classProto=Class(flags=1, fqName=0), metadataVersion=1.9.0, sourceElement=B.kt)", data(0).toString())
        // With null fields, hashCode throws rather than treating them as empty.
        assertThrows(NullPointerException::class.java) { ClassData(null, null, VersionInfo(1), null).hashCode() }
        assertEquals(SimpleName.of("getFirst"), ReflectionNames.GET_FIRST_NAME)
    }

    @Test
    fun callableAdapterBindsByKeyWithReceiverElseByIndex() {
        val a = ArgumentValue("x")
        val b = ArgumentValue(2)
        val recv = DeclaredParameter(S, true)
        val p = DeclaredParameter(I, false)
        val helper = TaskHelper(0)
        // A receiver parameter (second argument true) makes the binding a map keyed by parameter
        // class.
        val byKey = helper.toCallableAdapter(ParameterOwner(listOf(recv, p)), listOf(a, b)) as MapBinding
        assertEquals(mapOf(S to a, I to b), byKey.arguments)
        // With one argument short, the map simply lacks the unbound parameter.
        assertEquals(mapOf(S to a), (helper.toCallableAdapter(ParameterOwner(listOf(recv, p)), listOf(a)) as MapBinding).arguments)
        // Without a receiver, parameters and arguments are bound as parallel arrays.
        val byIndex = helper.toCallableAdapter(ParameterOwner(listOf(p)), listOf(b)) as IndexedBinding
        assertArrayEquals(arrayOf(p), byIndex.parameters)
        assertArrayEquals(arrayOf(b), byIndex.arguments)
    }

    @Test
    fun streamsCopyCloseAndWrapInThreeModes() {
        val data = ByteArray(20000) { it.toByte() }
        assertArrayEquals(data, RS.readAllBytes(ByteArrayInputStream(data)))
        val out = ByteArrayOutputStream()
        // 20000 bytes take three reads with an 8192 buffer (8192, 8192, 3616), and the total is
        // returned.
        assertEquals(20000L, RS.copyStream(ByteArrayInputStream(data), out, 8192))
        assertArrayEquals(data, out.toByteArray())
        RS.closeQuietly(null)
        // A null closeable is ignored and an exception from close is swallowed.
        RS.closeQuietly(Closeable { throw IOException("disk") })
        // Yields bytes 1 and 2 from the source.
        assertArrayEquals(byteArrayOf(1, 2), TaskHelper(0).copyRange(byteArrayOf(0, 1, 2, 3), 1, 2))
        val long = "https://example.com/a/very/long/path/file.txt"
        // URIs longer than 30 characters are cut to their first 30 plus "...", and shorter ones
        // are unchanged.
        assertEquals(long.substring(0, 30) + "...", TaskHelper.truncateUri(Uri.parse(long)))
        assertEquals("https://x.io", TaskHelper.truncateUri(Uri.parse("https://x.io")))
        val buffer = WriteBuffer()
        buffer.outputStream().apply { write(7); write(byteArrayOf(8, 9), 0, 2) }
        // Each outputStream call writes into the same buffer, so its size reaches 3.
        assertEquals("[size=3].outputStream()", buffer.outputStream().toString())
        // A length beyond the array throws an index error.
        assertThrows(oob) { buffer.outputStream().write(byteArrayOf(1), 0, 2) }
        val sink = ByteArrayOutputStream()
        val buffered = BufferedTarget(sink).outputStream()
        buffered.write(byteArrayOf(7, 8, 9), 0, 3)
        // Writes stay buffered until flush.
        assertEquals(0, sink.size())
        buffered.flush()
        buffered.write(4)
        buffered.close()
        assertArrayEquals(byteArrayOf(7, 8, 9, 4), sink.toByteArray())
        // Writing after close fails with "closed".
        assertEquals("closed", msg(IOException::class.java) { buffered.write(5) })
        val file = File.createTempFile("wos", ".bin")
        WrappedOutputStream(FileOutputStream(file)).use { it.write(byteArrayOf(6, 7)); it.write(8) }
        assertArrayEquals(byteArrayOf(6, 7, 8), file.readBytes())
        file.delete()
    }

    @Test
    fun requestPrintsAndReopensAsBuilder() {
        val tags = linkedMapOf<Class<*>, Any>(S to "t")
        val req = Request(Url("https://a.example/x"), "GET", Headers.of("A", "1", "B", "2"), null, tags)
        assertEquals("Request{method=GET, url=https://a.example/x, headers=[A:1, B:2], tags={class java.lang.String=t}}", req.toString())
        // Empty headers and tags are left out of toString.
        assertEquals("Request{method=POST, url=http://b.example}", Request(Url("http://b.example"), "POST", Headers.of(), null, mapOf()).toString())
        val builder = req.toRequestBuilder()
        builder.tags[I] = 1
        builder.headers.add("C", "3")
        val copy = builder.build()
        // The builder copies tags and headers, so changing it leaves req unchanged.
        assertEquals(1, req.tags.size)
        assertEquals(2, req.headers.size())
        assertEquals(3, copy.headers.size())
        assertEquals("t", copy.tags[S])
        // A null method is refused.
        assertThrows(NullPointerException::class.java) { Request(Url("https://a.example"), null, Headers.of(), null, tags) }
    }

    @Test
    fun messageListParsesKeepsUnknownFieldsAndRoundTrips() {
        val known = MessageListBuilder(1).addItem(EntryMessage("k1", "v1")).addItem(EntryMessage("k2", null)).build().toByteArray()
        // Extra bytes are appended after a known message so they must be kept as unknown fields.
        val bytes = known + byteArrayOf(24, 7)
        val list = MessageList.PARSER.parseFrom(bytes) as MessageList
        assertEquals(listOf("k1", "k2"), list.items.map { (it as EntryMessage).key })
        assertEquals(ByteSequence.copyFrom(byteArrayOf(24, 7)), list.unknownFields)
        assertTrue(list.isInitialized)
        // Unknown bytes are written back on output, so size and bytes match the input.
        assertEquals(bytes.size, list.serializedSize)
        assertArrayEquals(bytes, list.toByteArray())
        assertEquals(list, list.toBuilder().buildPartial())
        // A truncated input fails and carries the part that was parsed.
        val e = assertThrows(MalformedMessageException::class.java) { MessageList.PARSER.parseFrom(bytes.copyOf(bytes.size - 3)) }
        assertTrue(e.unfinishedMessage is MessageList)
        val noKey = MessageListBuilder(1).addItem(EntryMessage(null, "v")).buildPartial()
        // An entry without a key leaves the list uninitialized, so parsing its bytes fails.
        assertFalse(noKey.isInitialized)
        assertEquals("Message was missing required fields.", msg(MalformedMessageException::class.java) { MessageList.PARSER.parseFrom(noKey.toByteArray()) })
    }

    @Test
    fun primitiveRegistryPublishesSnapshotsAndRejectsConflicts() {
        val registry = PrimitiveRegistry()
        val c = PrimitiveConstructor(S, I) { (it as String).length }
        val first = registry.state.get()
        registry.registerPrimitive(c)
        val second = registry.state.get()
        // Each registration publishes a new snapshot and leaves the old one as it was.
        assertNotSame(first, second)
        assertTrue(first.constructorMap.isEmpty())
        assertSame(c, second.constructorMap[ConstructorIndex(S, I)])
        // Registering the same object again is accepted.
        registry.registerPrimitive(c)
        val other = PrimitiveConstructor(S, I) { 0 }
        assertEquals("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: String with primitive type Integer",
            msg(bad) { registry.registerPrimitive(other) })
        assertEquals("primitive constructor must be non-null", msg(ise) { registry.registerPrimitive(null) })
        val entry = RegistryEntry(I)
        registry.registerEntry(entry)
        assertSame(entry, registry.state.get().entryMap[I])
        // A second entry for the same class is rejected even as a new object.
        assertThrows(bad) { registry.registerEntry(RegistryEntry(I)) }
        // Rejected registrations leave the map at one constructor.
        assertEquals(1, registry.state.get().constructorMap.size)
    }

    @Test
    fun aesCmacKeyFollowsFipsModeAndHelpersWork() {
        AesCmacHelper(ByteArray(16), null)
        // A 16-byte key is accepted and an empty one is refused.
        assertThrows(bad) { AesCmacHelper(ByteArray(0), null) }
        FipsModes.fipsOnly = true
        try {
            assertEquals("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available",
                msg(ise) { AesCmacHelper(ByteArray(16), null) })
        } finally {
            // fipsOnly is a shared static, so it is reset even if the assertion fails.
            FipsModes.fipsOnly = false
        }
        val helper = AesCmacHelper(0)
        // A missing native library surfaces as UnsatisfiedLinkError.
        assertThrows(UnsatisfiedLinkError::class.java) { helper.loadNativeLibrary("no_such_library_here") }
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        helper.recycleBitmap(bitmap)
        assertTrue(bitmap.isRecycled)
        assertTrue(helper.newBuilder() is DefaultBuilder)
    }

    @Test
    fun cronetTelemetryFollowsManifestAndSourceAndCachesTheLogger() {
        val ctx = RuntimeEnvironment.getApplication()
        fun tel(s: CronetSource) = RS.createEngineBuilder(ctx, s).telemetryEnabled
        // With the default manifest, telemetry is on for the platform and Play Services sources
        // and off for the statically linked one.
        assertTrue(tel(CRONET_SOURCE_PLATFORM) && tel(CRONET_SOURCE_PLAY_SERVICES) && !tel(CRONET_SOURCE_STATICALLY_LINKED))
        try {
            RS.cronetLogger = null
            // cronetLogger is a static cache, cleared before each lookup that should create a new
            // logger.
            assertTrue(RS.getCronetLogger(ctx, CRONET_SOURCE_FALLBACK) is FallbackCronetLogger)
            RS.cronetLogger = null
            val logger = RS.getCronetLogger(ctx, CRONET_SOURCE_PLAY_SERVICES)
            assertTrue(logger is CronetLoggerImpl)
            // Once set, the cached logger is returned whatever source is asked for.
            assertSame(logger, RS.getCronetLogger(ctx, CRONET_SOURCE_FALLBACK))
            shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).applicationInfo!!.metaData =
                Bundle().apply { putBoolean("android.net.http.EnableTelemetry", false) }
            // Manifest meta-data EnableTelemetry set to false turns platform telemetry off, and
            // the logger then falls back.
            assertFalse(tel(CRONET_SOURCE_PLATFORM))
            RS.cronetLogger = null
            assertTrue(RS.getCronetLogger(ctx, CRONET_SOURCE_PLATFORM) is FallbackCronetLogger)
        } finally {
            // Clearing the cache keeps a logger from carrying over into other tests.
            RS.cronetLogger = null
        }
    }

    @Test
    fun smallTypesAndListHelpers() {
        assertSame(UnitValue.INSTANCE, UnitValue().self)
        val holder = IntValueHolder(3)
        assertEquals(IntValueHolder(3), holder)
        // Holders compare by value, and each create call gives a new object.
        assertNotSame(holder.create(), holder.create())
        assertTrue(IntBackedWrapper(2) == IntBackedWrapper(2) && IntBackedWrapper(2) != IntBackedWrapper(3))
        val ral = object : RandomAccessList() {
            override fun get(index: Int): Any = index
            override val size = 2
        }
        assertTrue(ral is java.util.RandomAccess && ral[1] == 1)
        // An empty default buffer maps to the shared EMPTY list.
        assertSame(GrowableList.EMPTY, C.markAndCheck(C.newDefaultBuffer()))
        val list = C.newDefaultBuffer().apply { add("a") }
        assertSame(list, C.markAndCheck(list))
        assertThrows(uoe) { list.add("b") }
        // A non-empty list comes back itself but frozen, so adding and marking again both fail.
        assertThrows(uoe) { C.markAndCheck(list) }
        // Out-of-range reads use the same message as checkElementIndex.
        assertEquals("index (1) must be less than size (1)", msg(oob) { list[1] })
        assertTrue(C.createForType(1) is AlternateStrategy)
        // Type 1 gives AlternateStrategy, while -1 falls back to a strategy of type 0.
        assertEquals(0, C.createForType(-1).type)
        assertTrue(C.hasFlag(6, 3) && !C.hasFlag(6, 0))
        assertEquals("d", C.orDefault(Optional.empty<Any>(), "d"))
        assertNull(C.orNull(Optional.empty<Any>()))
        val one = C.singletonListOf("a")
        assertEquals(listOf("a"), one)
        // The single-element list cannot be added to.
        assertThrows(uoe) { (one as MutableList<String>).add("b") }
    }
}
