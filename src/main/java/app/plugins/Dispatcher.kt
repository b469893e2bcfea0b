package app.plugins

import adapter.CallbackAdapter
import adapter.CodecAdapter
import adapter.CodecAdapterFactory
import adapter.CodecRequest
import adapter.ThreadSource
import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.webkit.WebViewClient
import binding.PermissionBinding
import bounds.ViewSearch
import bridge.LegacyAdapter
import channel.MethodCall
import channel.MethodCallHandler
import channel.MethodResult
import codec.Codec
import collect.CapacityUtil
import collect.CheckUtil
import collect.ImmutableLists
import collectors.DistinctCollector
import collectors.KeySelector
import collectors.Target
import compat.PermissionUtil
import events.Message
import extractor.PlayerListener
import extractor.TrackChange
import extractor.TrackOutput
import flowops.Predicate
import flowops.StartAction
import flowscope.AbortSignal
import flowscope.GuardedCollector
import fragments.Fragment
import fragments.FragmentHost
import layout.ViewHost
import loading.LoadOptions
import manifest.MediaFile
import manifestlookup.PermissionManifest
import mediacommon.ContentFormatException
import mediacommon.MimeTypeUtil
import mediautil.Checks
import mediautil.PlatformUtil
import permissions.PermissionState
import permissions.ServiceStatus
import playlist.MediaSource
import playlist.SourceOptions
import playlist.SourceParser
import playlist.SourceParserFactory
import refs.ValueHolder
import results.PermissionCallback
import rtsp.MediaPeriodHost
import rtsp.MediaTrackDescription
import rtsp.PlaybackRange
import rtsp.ReceiverTask
import rtsp.ResponseHeaders
import rtsp.RtspSession
import rtsp.RtspTrack
import rtsp.SessionDescription
import rtsp.TrackSampleLoader
import rtsp.TrackState
import sampling.ExtractorOutput
import text.TextUtil
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

class Dispatcher : Flow<Any?>, SourceParserFactory, MethodCallHandler, CodecAdapterFactory, SourceParser, PlayerListener {

    /**
     * Selects which of the combined behaviours this instance provides.
     */
    @JvmField
    val kind: Int

    /**
     * The primary shared field.
     */
    @JvmField
    var primary: Any? = null

    /**
     * The secondary shared field.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Sets only the kind; primary and secondary stay null until a caller assigns them through the
     * public fields.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
    }

    /**
     * Initializes the instance.
     *
     * @param kind Selects the behaviour.
     * @param primary The primary shared field.
     * @param secondary The secondary shared field.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Stores the registry in primary, where setShouldOverrideReturnValue reads it to look up
     * WebViewClient instances by id.
     */
    constructor(registry: ClientRegistry, ignored: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.primary = registry
        this.secondary = secondary
    }

    /**
     * Kind 7 feeds onMethodCall, which reads the context from primary and the PermissionState from
     * secondary; the context may be null, and only the openAppSettings branch checks for that.
     */
    constructor(context: Context?, binding: PermissionBinding?, permissionState: PermissionState?, serviceStatus: ServiceStatus?) {
        this.kind = 7
        this.primary = context
        this.secondary = permissionState
    }

    /**
     * Kind 12 pairs the host with a fresh callback list, so each lifecycle method reads its parent
     * fragment from primary and its registered callbacks from secondary.
     */
    constructor(primary: FragmentHost) {
        this.kind = 12
        this.primary = primary
        this.secondary = CopyOnWriteArrayList<Any?>()
    }

    /**
     * Kind 9 keeps one 512-byte growable buffer in primary and a DataOutputStream writing into it
     * in secondary; encodeMessage resets and reuses both on every call.
     */
    constructor() {
        this.kind = 9
        val stream = ByteArrayOutputStream(512)
        this.primary = stream
        this.secondary = DataOutputStream(stream)
    }

    /**
     * Both ThreadSources get the same trackType and differ only in their second argument;
     * createCodec uses primary's thread for the Codec and secondary's for a CallbackAdapter.
     */
    constructor(trackType: Int) {
        this.kind = 8
        val callbackThread = ThreadSource(trackType, 0)
        val queueingThread = ThreadSource(trackType, 1)
        this.primary = callbackThread
        this.secondary = queueingThread
    }

    /**
     * Kind 18 reuses one ViewSearch for the whole lifetime of the instance, starting with flags 0;
     * findViewInRange overwrites its bounds and flags for every child it tests.
     */
    constructor(viewHost: ViewHost) {
        this.kind = 18
        this.primary = viewHost
        val viewSearch = ViewSearch()
        viewSearch.flags = 0
        this.secondary = viewSearch
    }

    /**
     * A kind 11 instance built from an Animation holds it in primary with secondary null; the
     * Animator constructor does the opposite, so exactly one of the two fields is set.
     */
    constructor(animation: Animation) {
        this.kind = 11
        this.primary = animation
        this.secondary = null
    }

    /**
     * The animator is added to a new AnimatorSet, and the set, not the animator, is what secondary
     * holds.
     */
    constructor(animator: Animator) {
        this.kind = 11
        this.primary = null
        val set = AnimatorSet()
        this.secondary = set
        set.play(animator)
    }

    /**
     * Builds parallel color and offset arrays sized by colors; each entry is cast, so a non-Int
     * color or non-Float offset throws ClassCastException, and an offsets list shorter than colors
     * throws IndexOutOfBoundsException.
     */
    constructor(colors: ArrayList<*>, offsets: ArrayList<*>) {
        this.kind = 17
        val size = colors.size
        this.primary = IntArray(size)
        this.secondary = FloatArray(size)
        for (index in 0 until size) {
            (this.primary as IntArray)[index] = colors[index] as Int
            (this.secondary as FloatArray)[index] = offsets[index] as Float
        }
    }

    /**
     * Two colors get offsets 0.0 and 1.0, so the start color sits at one end and the end color at
     * the other.
     */
    constructor(startColor: Int, endColor: Int) {
        this.kind = 17
        this.primary = intArrayOf(startColor, endColor)
        this.secondary = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colors get offsets 0.0, 0.5 and 1.0, placing the center color exactly halfway.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        this.kind = 17
        this.primary = intArrayOf(startColor, centerColor, endColor)
        this.secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Kind 15 stores the host in secondary for flushPending and the output in primary for
     * getTrack.
     */
    constructor(host: MediaPeriodHost, output: ExtractorOutput) {
        this.kind = 15
        this.secondary = host
        this.primary = output
    }

    /**
     * Kind 13 stores the session in secondary, read by resumeSession and prepareTracks, and a
     * handler from PlatformUtil.createHandler(null) in primary.
     */
    constructor(session: RtspSession) {
        this.kind = 13
        this.secondary = session
        this.primary = PlatformUtil.createHandler(null)
    }

    /**
     * Kinds 2 and 3 are handled explicitly. Every other kind takes the collecting branch and
     * expects secondary to be a Predicate and primary a Dispatcher.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each branch casts primary and secondary to different types, so an instance must be built
        // with the field types its kind expects or the cast throws ClassCastException.
        when (this.kind) {
            2 -> {
                // The guard wraps the downstream collector while the start action runs; release in
                // the finally block runs whether run returns or throws.
                val guard = GuardedCollector(collector, coroutineContext)
                try {
                    (this.primary as StartAction).run(guard)
                } finally {
                    guard.release()
                }
                (this.secondary as Flow<*>).collect(collector)
            }
            3 -> {
                // A new ValueHolder is made on every collect call, so each collection begins with
                // no remembered key and its first value always passes the DistinctCollector.
                val holder = ValueHolder()
                (this.primary as Dispatcher).collect(DistinctCollector(holder, collector, this.secondary as KeySelector))
            }
            else -> {
                val predicate = this.secondary as Predicate
                // The Target wraps the predicate and downstream collector; its identity is what
                // the catch below compares the abort owner against.
                val target = Target(predicate, collector)
                try {
                    (this.primary as Dispatcher).collect(target)
                } catch (signal: AbortSignal) {
                    // Only an abort raised for this collector ends the collection quietly.
                    if (signal.owner !== target) {
                        throw signal
                    }
                }
            }
        }
    }


    /**
     * Moves the session from state 2 to state 1; calling it in any other state fails the
     * checkState call before any field changes.
     */
    fun resumeSession()
    {
        val session: RtspSession = this.secondary as RtspSession

        Checks.checkState(session.state == 2)
        session.state = 1
        session.pausePending = false

        // Unless pendingSeekUs equals the constant below, playback restarts from that position,
        // converted from microseconds to milliseconds with PlatformUtil.usToMs.
        val pendingSeekUs: Long = session.pendingSeekUs
        if (pendingSeekUs != -9_223_372_036_854_775_807L) { session.startPlayback(PlatformUtil.usToMs(pendingSeekUs)) }

    }


    /**
     * copy and withConfig keep the same key list and wrap the new parser in a fresh kind 10
     * instance.
     */
    override fun copy(): SourceParser = Dispatcher(10, (this.primary as SourceParserFactory).copy(), this.secondary as List<*>?)


    /**
     * The ReceiverTask is posted to the host's handler rather than run inline, so it runs later on
     * the handler's thread and flushPending returns at once.
     */
    override fun flushPending() { val mediaPeriodHost = this.secondary as MediaPeriodHost; mediaPeriodHost.handler.post(ReceiverTask(mediaPeriodHost, 0)) }


    /**
     * Returns the same ExtractorOutput for every id and type, so all tracks write into one output.
     */
    override fun getTrack(id: Int, type: Int): TrackOutput = this.primary as ExtractorOutput


    override fun withConfig(mediaSource: MediaSource, sourceOptions: SourceOptions): SourceParser = Dispatcher(10, (this.primary as SourceParserFactory).withConfig(mediaSource, sourceOptions), this.secondary as List<*>?)


    /**
     * The parsed result must be a MediaFile or the cast throws; a null or empty key list returns
     * it unchanged, otherwise it is narrowed to the listed keys through filter.
     */
    @Throws(IOException::class)
    override fun openSource(uri: Uri, options: LoadOptions): Any = ((this.primary as SourceParser).openSource(uri, options) as MediaFile).let {
        val keys = this.secondary as List<*>?
        if (keys == null || keys.isEmpty()) {
            return@let it
        }
        return@let (it.filter(keys) as MediaFile)
    }


    /**
     * On success the caller owns the returned Codec; on failure whatever was created here is
     * released before the exception is rethrown.
     */
    @Throws(IOException::class)
    override fun createCodec(codecRequest: CodecRequest): Codec {
        val name: String = codecRequest.codecInfo.name
        var codec: Codec? = null
        var mediaCodec: MediaCodec? = null
        try {
            // The trace section is named after the codec, e.g. "createCodec:" followed by the
            // codec name, so it can be found in a system trace.
            Trace.beginSection("createCodec:$name")
            mediaCodec = MediaCodec.createByCodecName(name)
            val format = codecRequest.format
            val sdkInt = PlatformUtil.sdkInt
            var parameters = 0
            // For SDK levels below UPSIDE_DOWN_CAKE the CallbackAdapter is always chosen; on
            // UPSIDE_DOWN_CAKE it is chosen only for non-video formats. A video codec there, or
            // any codec on VANILLA_ICE_CREAM or later, takes the LegacyAdapter branch.
            val adapter: CodecAdapter = if (sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || sdkInt < Build.VERSION_CODES.VANILLA_ICE_CREAM && !MimeTypeUtil.isVideo(format.sampleMimeType)) {
                CallbackAdapter(mediaCodec, (this.secondary as ThreadSource).get())
            } else {
                // Only the LegacyAdapter branch passes 4 to Codec.configure; the CallbackAdapter
                // branch passes 0.
                parameters = 4
                LegacyAdapter(mediaCodec, 28)
            }
            codec = Codec(mediaCodec, (this.primary as ThreadSource).get(), adapter)
            Trace.endSection()
            // Configuration happens after the codec wrapper exists, so a failure here releases the
            // wrapper rather than the bare MediaCodec.
            Codec.configure(codec, codecRequest.mediaFormat, codecRequest.surface, codecRequest.crypto, parameters)
            return codec
        } catch (e: Exception) {
            // If the Codec wrapper was never built, only the raw MediaCodec exists and is
            // released; once the wrapper exists it owns the MediaCodec and is released instead.
            if (codec == null) {
                mediaCodec?.release()
            } else {
                codec.release()
            }
            throw e
        }
    }


    /**
     * Track changes are ignored by this listener.
     */
    override fun onTracksChanged(change: TrackChange) {}


    /**
     * Routes method-channel calls by name; every branch answers the result exactly once through
     * success, error or notImplemented, except requestPermissions when requests are still pending.
     */
    override fun onMethodCall(
        call: MethodCall,
        result: MethodResult
    ) {
        val applicationContext: Context? = this.primary as Context?
        val permissionHandler: PermissionState = this.secondary as PermissionState

        val method = call.method
        val arguments = call.arguments

        when (method) {
            "checkServiceStatus" -> {
                // The argument is converted through its string form, so an Int 5 and a String "5"
                // both parse, while non-numeric text throws NumberFormatException.
                val permission = arguments.toString().toInt()
                ServiceStatus.check(permission, applicationContext, PermissionCallback(result), PermissionCallback(result))
            }
            "openAppSettings" -> {
                // Only this branch checks the context for null; it answers with an error instead
                // of throwing.
                if (applicationContext == null) {
                    Log.d("permissions_handler", "Context cannot be null.")
                    result.error("PermissionHandler.AppSettingsManager", "Android context cannot be null.", null)
                } else {
                    try {
                        // Opens the system details screen for this app's package, e.g. "package:"
                        // followed by the package name taken from the context.
                        val intent = Intent()
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.setData(Uri.parse("package:" + applicationContext.packageName))
                        // NEW_TASK is needed because startActivity is called from a Context that
                        // need not be an Activity; NO_HISTORY and EXCLUDE_FROM_RECENTS keep the
                        // settings screen out of the back stack and recents.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        applicationContext.startActivity(intent)
                        result.success(true)
                    } catch (ignored: Exception) {
                        // Any failure to start the activity answers false, not an error.
                        result.success(false)
                    }
                }
            }
            "shouldShowRequestPermissionRationale" -> {
                val permission = arguments.toString().toInt()
                // Without a current activity there is no way to ask about rationale, so the call
                // answers with an error.
                val activity = permissionHandler.activity
                if (activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    result.error("PermissionHandler.PermissionManager", "Unable to detect current Android Activity.", null)
                } else {
                    // A null list and an empty list both answer false but log different reasons;
                    // with names present, only the first name is checked.
                    val permissions = PermissionManifest.namesFor(activity, permission)
                    if (permissions == null) {
                        Log.d("permissions_handler", "No android specific permissions needed for: $permission")
                        result.success(false)
                    } else if (permissions.isEmpty()) {
                        Log.d(
                            "permissions_handler",
                            "No permissions found in manifest for: $permission no need to show request rationale"
                        )
                        result.success(false)
                    } else {
                        result.success(PermissionUtil.shouldShowRationale(permissionHandler.activity, permissions[0]))
                    }
                }
            }
            "checkPermissionStatus" -> {
                // Answers with whatever status code checkPermissionStatus returns for the parsed
                // code.
                val permission = arguments.toString().toInt()
                result.success(permissionHandler.checkPermissionStatus(permission))
            }
            "requestPermissions" -> {
                // The arguments must be a list of Int codes; each code is handled independently
                // and its outcome is stored in results keyed by the code.
                val requestedPermissions = arguments as List<Int>
                val permissionCallback = PermissionCallback(result)
                // A pendingCount above zero means an earlier request is still waiting for answers,
                // so a second one is refused with an error.
                if (permissionHandler.pendingCount > 0) {
                    result.error("PermissionHandler.PermissionManager", "A request for permissions is already running, please wait for it to finish before doing another request (note that you can request multiple permissions at the same time).", null)
                } else if (permissionHandler.activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    result.error("PermissionHandler.PermissionManager", "Unable to detect current Android Activity.", null)
                } else {
                    // The callback, the results map and pendingCount are reset before the loop, so
                    // nothing from an earlier request carries over.
                    permissionHandler.callback = permissionCallback
                    permissionHandler.results = HashMap<Int, Int>()
                    permissionHandler.pendingCount = 0
                    val permissionsToRequest = ArrayList<String>()
                    for (permission in requestedPermissions) {
                        // A code whose status check returns 1 is recorded as 1 and not requested;
                        // a code repeated in the list keeps its first stored result.
                        if (permissionHandler.checkPermissionStatus(permission) == 1) {
                            if (!permissionHandler.results!!.containsKey(permission)) {
                                permissionHandler.results!!.put(permission, 1)
                            }
                        } else {
                            // Codes with no manifest names cannot be requested and get a result
                            // written straight away, without raising pendingCount.
                            val permissions = PermissionManifest.namesFor(permissionHandler.activity, permission)
                            if (permissions == null || permissions.isEmpty()) {
                                if (!permissionHandler.results!!.containsKey(permission)) {
                                    permissionHandler.results!!.put(permission, 0)
                                    // Code 22 is recorded as 2 below API R and as 0 otherwise,
                                    // when no manifest names exist.
                                    if (permission == 22 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                        permissionHandler.results!!.put(permission, 2)
                                    } else {
                                        permissionHandler.results!!.put(permission, 0)
                                    }
                                }
                            } else if (permission == 16) {
                                // Codes 16, 22, 23, 24, 27 and 34 open a system settings screen
                                // through launchSettings, with request codes 209 to 214, instead
                                // of joining the runtime request; 22, 24 and 34 take this path
                                // only at the API levels tested.
                                permissionHandler.launchSettings("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", 209)
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permission == 22) {
                                permissionHandler.launchSettings("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", 210)
                            } else if (permission == 23) {
                                permissionHandler.launchSettings("android.settings.action.MANAGE_OVERLAY_PERMISSION", 211)
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && permission == 24) {
                                permissionHandler.launchSettings("android.settings.MANAGE_UNKNOWN_APP_SOURCES", 212)
                            } else if (permission == 27) {
                                permissionHandler.launchSettings("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS", 213)
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && permission == 34) {
                                permissionHandler.launchSettings("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", 214)
                            } else if (permission == 37 || permission == 0) {
                                // Codes 37 and 0 ask for both calendar permissions and add 2 to
                                // pendingCount; if isCalendarManifestValid fails they are recorded
                                // as 0 instead.
                                if (permissionHandler.isCalendarManifestValid()) {
                                    permissionsToRequest.add("android.permission.WRITE_CALENDAR")
                                    permissionsToRequest.add("android.permission.READ_CALENDAR")
                                    permissionHandler.pendingCount += 2
                                } else {
                                    permissionHandler.results!!.put(permission, 0)
                                }
                            } else {
                                // Every other code requests all of its manifest names, raising
                                // pendingCount by their number, e.g. three names add 3.
                                permissionsToRequest.addAll(permissions)
                                permissionHandler.pendingCount += permissions.size
                            }
                        }
                    }
                    // All collected names go out in one runtime request with request code 24;
                    // nothing is requested when the list is empty.
                    if (permissionsToRequest.size > 0) {
                        PermissionUtil.requestPermissions(permissionHandler.activity, permissionsToRequest.toTypedArray(), 24)
                    }
                    // The results map is sent at once only when nothing is pending, e.g. when
                    // every code was already granted or had no manifest names; otherwise no reply
                    // is sent from here.
                    if (!(permissionHandler.callback == null || permissionHandler.pendingCount != 0)) {
                        permissionHandler.callback!!.result.success(permissionHandler.results)
                    }
                }
            }
            else -> result.notImplemented()
        }
    }


    /**
     * Each lifecycle method first forwards to the parent fragment's manager, always passing true
     * whatever onlyRecursive is. With no parent nothing is forwarded, and an empty callback list returns
     * normally.
     */
    fun onFragmentPreAttached(f: Fragment, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentPreAttached(f, true)
        }
        // Registered callbacks cannot be dispatched here: any entry fails.
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Forwards with the parent manager's onFragmentAttached, passing the fragment unchanged.
     */
    fun onFragmentAttached(f: Fragment, onlyRecursive: Boolean) {
        val fragmentHost = this.primary as FragmentHost
        val context = fragmentHost.host.context
        val parentFragment: Fragment? = fragmentHost.parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentAttached(f, true)
        }

        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Forwards to the parent manager's onFragmentCreated for the same fragment.
     */
    fun onFragmentCreated(f: Fragment, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentCreated(f, true)
        }
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Forwards to the parent manager's onFragmentPreCreated for the same fragment.
     */
    fun onFragmentPreCreated(f: Fragment, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentPreCreated(f, true)
        }
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Forwards to the parent manager's onFragmentActivityCreated for the same fragment.
     */
    fun onFragmentActivityCreated(f: Fragment, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentActivityCreated(f, true)
        }
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * The view v is forwarded unchanged alongside the fragment.
     */
    fun onFragmentViewCreated(f: Fragment, v: View, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentViewCreated(f, v, true)
        }
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Forwards to the parent manager's onFragmentStarted for the same fragment.
     */
    fun onFragmentStarted(f: Fragment, onlyRecursive: Boolean) {
        val fragmentHost = this.primary as FragmentHost
        val context = fragmentHost.host.context
        val parentFragment: Fragment? = fragmentHost.parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentStarted(f, true)
        }

        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Forwards to the parent manager's onFragmentPreStarted for the same fragment.
     */
    fun onFragmentPreStarted(f: Fragment, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentPreStarted(f, true)
        }
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Forwards to the parent manager's onFragmentResumed for the same fragment.
     */
    fun onFragmentResumed(f: Fragment, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentResumed(f, true)
        }
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Forwards to the parent manager's onFragmentPaused for the same fragment.
     */
    fun onFragmentPaused(f: Fragment, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentPaused(f, true)
        }
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * The bundle may be null and is passed to the parent manager as given.
     */
    fun onFragmentSaveInstanceState(f: Fragment, bundle: Bundle?, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentSaveInstanceState(f, bundle, true)
        }
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Forwards to the parent manager's onFragmentStopped for the same fragment.
     */
    fun onFragmentStopped(f: Fragment, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentStopped(f, true)
        }
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Forwards to the parent manager's onFragmentViewDestroyed for the same fragment.
     */
    fun onFragmentViewDestroyed(f: Fragment, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentViewDestroyed(f, true)
        }
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Forwards to the parent manager's onFragmentDetached for the same fragment.
     */
    fun onFragmentDetached(f: Fragment, onlyRecursive: Boolean) {
        val parentFragment: Fragment? = (this.primary as FragmentHost).parentFragment
        if (parentFragment != null) {
            val fragmentManager = parentFragment.parentManager()
            fragmentManager.lifecycleDispatcher.onFragmentDetached(f, true)
        }
        val iterator = (this.secondary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (onlyRecursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Serialises a message as scheme, zero byte, value, zero byte, two 8-byte big-endian longs,
     * then the raw data. For scheme "ab", a null value and 10 data bytes the result is
     * 2+1+0+1+8+8+10 = 30 bytes.
     */
    fun encodeMessage(message: Message): ByteArray {
        val dataOutputStream: DataOutputStream = this.secondary as DataOutputStream
        val byteArrayOutputStream: ByteArrayOutputStream = this.primary as ByteArrayOutputStream
        // The shared buffer is cleared first, so each returned array holds only this message, and
        // earlier output survives only in arrays already returned.
        byteArrayOutputStream.reset()
        return try {
            // writeBytes keeps only the low byte of each character, so the scheme and value are
            // written one byte per char.
            dataOutputStream.writeBytes(message.scheme)
            dataOutputStream.writeByte(0)
            val value: String? = message.value
            dataOutputStream.writeBytes(value ?: "")
            dataOutputStream.writeByte(0)
            // Duration comes before id; a reader must take the two longs in that order.
            dataOutputStream.writeLong(message.durationMs)
            dataOutputStream.writeLong(message.id)
            dataOutputStream.write(message.data)
            dataOutputStream.flush()
            // toByteArray returns a new copy, so reusing the buffer on the next call does not
            // change this result.
            byteArrayOutputStream.toByteArray()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }


    /**
     * Looks up the client by instance id; requireNonNull throws NullPointerException when the
     * registry has no client for that id.
     */
    fun setShouldOverrideReturnValue(instanceId: Long?, returnValue: Boolean?) {
        val registry: ClientRegistry = this.primary as ClientRegistry
        val client: WebViewClient? = registry.getInstance(instanceId) as WebViewClient?
        Objects.requireNonNull(client)
        // A ReturnValueClient accepts the value on any API level; a LegacyReturnValueClient
        // accepts it only from API N onward.
        if (client is ReturnValueClient) {
            client.returnValue = returnValue
        } else {
            // Any other client type, or a LegacyReturnValueClient below API N, throws
            // IllegalStateException and leaves the value unset.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || client !is LegacyReturnValueClient) {
                throw IllegalStateException("This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading.")
            }
            client.returnValue = returnValue
        }
    }


    /**
     * Scans children from fromIndex toward toIndex, returning the first child matching
     * preferredFlags or, failing that, the last child in scan order matching acceptableFlags, or
     * null.
     */
    fun findViewInRange(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        val viewSearch: ViewSearch = this.secondary as ViewSearch
        val viewHost: ViewHost = this.primary as ViewHost
        val parentStart: Int = viewHost.parentStart()
        val parentEnd: Int = viewHost.parentEnd()
        // The direction follows the arguments and toIndex itself is never visited; e.g. from 3 to
        // -1 visits 3, 2, 1, 0, and equal indexes visit nothing.
        val step: Int = if (toIndex > fromIndex) 1 else -1
        var result: View? = null
        var index = fromIndex
        while (index != toIndex) {
            val child: View = viewHost.childAt(index)
            val childStart = viewHost.childStart(child)
            val childEnd = viewHost.childEnd(child)
            // The parent bounds are rewritten for each child because the same ViewSearch is shared
            // across iterations and calls.
            viewSearch.boundsStart = parentStart
            viewSearch.boundsEnd = parentEnd
            viewSearch.childStart = childStart
            viewSearch.childEnd = childEnd
            // A flags value of 0 skips that test entirely, so passing 0 for preferredFlags scans
            // for acceptable matches only.
            if (preferredFlags != 0) {
                viewSearch.flags = preferredFlags
                if (viewSearch.matches()) {
                    return child
                }
            }
            // A later acceptable match overwrites an earlier one, so the result is the last
            // acceptable child the scan reached.
            if (acceptableFlags != 0) {
                viewSearch.flags = acceptableFlags
                if (viewSearch.matches()) {
                    result = child
                }
            }
            index += step
        }
        return result
    }


    /**
     * Builds the session's tracks from a described response: primary must hold ResponseHeaders and
     * secondary a SessionDescription.
     */
    fun prepareTracks(response: Dispatcher) {
        val session: RtspSession = secondary as RtspSession

        // Without a "range" attribute the default range is kept; a malformed one reports an SDP
        // error to the listener and returns before any track is built.
        var playbackRange = PlaybackRange.DEFAULT
        val range: String? = (response.secondary as SessionDescription).attributes["range"]
        if (range != null) {
            try {
                playbackRange = PlaybackRange.parse(range)
            } catch (e: ContentFormatException) {
                session.listener.onFailure("SDP format error.", e)
                return
            }
        }
        val uri = session.uri
        val listener = session.listener

        // Four is the starting capacity of the track array; it grows only when more tracks are
        // found.
        CheckUtil.checkNonNegative("initialCapacity", 4)
        var items = arrayOfNulls<Any>(4)
        var i = 0
        var count = 0
        while (true) {
            val descriptions = (response.secondary as SessionDescription).mediaDescriptions
            if (i >= descriptions.count) {
                break
            }
            val description: MediaTrackDescription = descriptions.get(i) as MediaTrackDescription
            // Encodings are upper-cased first, so "h264" and "H264" select the same entry.
            val encoding: String = TextUtil.toUpperCase(description.rtpMap.encoding)
            val formatIndex = when (encoding) {
                "MPEG4-GENERIC" -> 0
                "L8" -> 1
                "AC3" -> 2
                "AMR" -> 3
                "L16" -> 4
                "VP8" -> 5
                "VP9" -> 6
                "H264" -> 7
                "H265" -> 8
                "OPUS" -> 9
                "PCMA" -> 10
                "PCMU" -> 11
                "MP4A-LATM" -> 12
                "AMR-WB" -> 13
                "MP4V-ES" -> 14
                "H263-1998" -> 15
                "H263-2000" -> 16
                else -> -1
            }
            // Only the seventeen listed encodings become tracks; any other encoding maps to -1 and
            // is skipped without error.
            when (formatIndex) {
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 -> {
                    val rtspTrack = RtspTrack(response.primary as ResponseHeaders, description, uri)
                    val next = count + 1
                    // Grows through expandedCapacity when the next track would not fit, e.g.
                    // adding a fifth track to a full 4-slot array.
                    if (items.size < next) {
                        items = Arrays.copyOf(items, CapacityUtil.expandedCapacity(items.size, next))
                    }
                    items[count] = rtspTrack
                    count = next
                }
                else -> {
                }
            }
            i++
        }
        // Only the first count slots become the list, so unused trailing capacity is dropped.
        val tracks = ImmutableLists.fromArray(count, items)
        // If every description was skipped the listener is told "No playable track." and nothing
        // is loaded or marked ready.
        if (tracks.isEmpty()) {
            listener.onFailure("No playable track.", null)
            return
        }
        val endMs = playbackRange.endMs
        val mediaPeriodHost = listener.target as MediaPeriodHost
        for (index in 0 until tracks.count) {
            val track = tracks.get(index) as RtspTrack
            // Each track gets its own loader, indexed by its position in the list and added to the
            // host's loaders before loading starts.
            val trackSampleLoader = TrackSampleLoader(mediaPeriodHost, track, index, mediaPeriodHost.channelFactory)
            mediaPeriodHost.loaders.add(trackSampleLoader)
            val loadable = trackSampleLoader.loadInfo.loadable
            val callback = mediaPeriodHost.loadCallback
            trackSampleLoader.loader.startLoading(loadable, callback, 0)
        }
        val trackState = mediaPeriodHost.sourceListener.target as TrackState
        // Duration is the range length converted to microseconds, e.g. a range from 0 to 5000 ms
        // gives 5,000,000.
        trackState.durationUs = PlatformUtil.msToUs(endMs - playbackRange.startMs)
        // Seekable and live are derived from the same comparison, so they are always opposite.
        trackState.seekable = endMs != -9_223_372_036_854_775_807L
        trackState.live = endMs == -9_223_372_036_854_775_807L
        trackState.placeholder = false
        trackState.refreshTimeline()
        // Set last, so tracksReady becomes true only after every loader has started and the
        // timeline has been refreshed.
        session.tracksReady = true
    }

}
