/*
 * Keeps the chat data in one object: construction opens a single writable DAO session, and the
 * DAOs, API client, downloader and preferences it gets are shared with the continuation objects
 * passed to Bolts tasks. Methods that talk to the server first check for stored credentials, then
 * chain the API task into continuations that write the results into the local tables. Read methods
 * query those tables and wrap each entity in an adapter. Room event syncing keeps one current
 * subscription in eventSyncTask. Asset methods keep rows that map a token-bearing URL to a
 * downloaded file, which loadFileImage shows through Picasso.
 */
package app.calrotia.core

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import app.download.ApiConfig
import app.download.CalrotiaApi
import app.download.CalrotiaApi.RoomSubscription
import app.download.Downloader
import app.data.AppPreferences
import app.data.Message2 as MessageObject
import app.data.PairingWithUser
import app.data.RoomMember as RoomMemberObject
import app.data.Room as RoomObject
import app.data.RoomWithMessage
import app.data.RoomWithUser
import app.data.User as UserObject
import app.chat.model.AssetFile
import app.chat.model.Message as Message2
import app.chat.model.Room
import app.chat.model.RoomMember
import app.chat.model.User
import app.chat.model.User.UserAdapter
import account.ui.Database
import app.analytics.TaskFaultListener
import app.ui.chart.ChartDataHolder
import bolts.Task
import bolts.TaskCompletionSource
import com.squareup.picasso.Picasso
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.dao.AssetFileDao
import com.garlania.calrotia.android.dao.MessageDao
import com.garlania.calrotia.android.dao.PairingDao
import com.garlania.calrotia.android.dao.RoomDao
import com.garlania.calrotia.android.dao.RoomMemberDao
import com.garlania.calrotia.android.dao.SuspendedMessageDao
import com.garlania.calrotia.android.dao.UserDao
import com.garlania.calrotia.android.http.json.MessageJson
import com.garlania.calrotia.android.http.json.RoomEventJson
import com.garlania.calrotia.android.http.json.RoomJson
import com.garlania.calrotia.android.http.json.settings.SettingsItemJson
import com.garlania.calrotia.android.http.json.settings.SettingsJson
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.File
import java.io.InvalidObjectException
import java.util.UUID
import unnamed.UriFileContinuation

/**
 * 通信関連のデータをまとめるクラスです。
 */
class ChatRepository(val context: Context) {

    companion object {
        private val TAG = ChatRepository::class.java.simpleName
    }

   /**
    * Process-wide default bus. rejectInvalidAccount posts an EmptyEventMarker on it when no
    * credentials are stored.
    */
   public val eventBus: EventBus = EventBus.getDefault()

    /**
     * ユーザーが設定した値を保存・取得するためのインスタンスです。
     */
    val accountSettings = AppPreferences(context)

    /**
     * Picasso instance bound to the context in init. loadFileImage builds its image requests from
     * it.
     */
    private val picasso: Picasso

    /**
     * CalrotiaAPI にリクエストを飛ばすクライアントインスタンスです。
     */
    val apiClient: CalrotiaApi

    /**
     * 画像ファイルをダウンロードするためのクラスのインスタンスです。
     */
    private val remoteAssetDownloader: Downloader

    /**
     * ルーム情報の DAO です。
     */
    val roomDao: RoomDao

    /**
     * ユーザー情報の DAO です。
     */
    val userDao: UserDao

    /**
     * メッセージ送信の DAO です。
     */
    val suspendedMessageDao: SuspendedMessageDao

    /**
     * メッセージの DAO です。
     */
    val messageDao: MessageDao

    /**
     * アセットファイルの DAO です。
     */
    val assetFileDao: AssetFileDao

    /**
     * ルームのメンバー情報の DAO です。
     */
    val roomMemberDao: RoomMemberDao

    /**
     * ペア情報の DAO です。
     */
    private val pairingDao: PairingDao

    /**
     * All DAOs below come from one session on the writable database, so they share that session.
     * Every val is assigned here rather than where it is declared, so each one is set before any
     * method runs.
     */
    init {
        picasso = Picasso.with(context)
        apiClient = CalrotiaApi(context)
        remoteAssetDownloader = Downloader(context)
        val daoSession = Database.openWritable(context).newSession()
        roomDao = daoSession.roomDao
        userDao = daoSession.userDao
        suspendedMessageDao = daoSession.suspendedMessageDao
        messageDao = daoSession.messageDao
        assetFileDao = daoSession.assetFileDao
        roomMemberDao = daoSession.roomMemberDao
        pairingDao = daoSession.pairingDao
    }

    /**
     * ルーム履歴を取得する
     */
    fun getRoomsWithUsers(): List<RoomWithUser> {
        val result = ArrayList<RoomWithUser>()
        // Each room looks up the user row keyed by the room's own uuid. A room with no such row is
        // left out, so the result can be shorter than the room table.
        roomDao.loadAll().forEach { room ->
            room.resetMembers()
            val user = userDao.load(room.uuid)
            if (user != null) {
                result.add(RoomWithUser(
                        Room.RoomAdapter(room),
                        User.UserAdapter(user)
                ))
            }
        }
        return result
    }

    /**
     * ルームを指定して、サーバからデータを取得後にクライアントにデータを保存します。
     */
    fun fetchRoom(roomUuid: UUID): Task<RoomObject> {
        // With no stored credentials this returns a task that has already failed and posts an
        // event, so no request is sent.
        rejectInvalidAccount<RoomObject>()?.also {
            return it
        }
        // RoomFetchContinuation runs only when the request succeeds. RoomSyncContinuation runs
        // after either outcome, so it also sees a failed request.
        return apiClient.getRoom(roomUuid)
                .onSuccessTask(RoomFetchContinuation(this))
                .continueWithTask(RoomSyncContinuation)
    }

    /**
     * クライアントに保存しているすべてのペア情報を取得します。
     */
    fun getPairings(): List<PairingWithUser> {
        // Builds one PairingWithUser for each stored pairing, loading the user row whose key
        // equals the pairing's uuid.
        return pairingDao.loadAll().map {
            PairingWithUser(
                    it,
                    userDao.load(it.uuid).toAdapter()
            )
        }
    }

    /**
     * チャット画面のルーム一覧画面を構築するために、保存しているルーム一覧を取得します。
     * また、サーバとクライアントのルーム一覧の差分が生じている場合はクライアントから削除します。
     */
    fun syncJoinedRooms2(): Task<List<RoomWithMessage>> {
        rejectInvalidAccount<List<RoomWithMessage>>()?.also {
            return it
        }
        // The server's list of joined rooms goes first to RoomSyncCleaner and then to
        // LocalDataProvider. Each step runs only if the one before it succeeded, so a failed
        // request skips both the local cleanup and the read.
        return apiClient.getJoinedRooms()
                .onSuccessTask(RoomSyncCleaner(this))
                .onSuccessTask(LocalDataProvider(this))
    }

    /**
     * クライアントに保存したユーザー情報をサーバから取得して返します。
     *
     * @return サーバから取得したアカウントを読み込む Task<UserObject> オブジェクトです。
     */
    fun fetchCurrentUser(): Task<UserObject> {
        // The caller gets this completion source's task, not the API task. The caller therefore
        // sees whatever UserSaver sets, and continueWith runs UserSaver on success and on failure
        // alike.
        val source = TaskCompletionSource<UserObject>()
        apiClient.fetchCurrentUser().continueWith(UserSaver(this, source))
        return source.task
    }

    /**
     * サインインの有無を確認します。
     *
     * @return サインインしている場合には null サインインしていない場合には Task オブジェクトとエラーが返ります。
     */
    private fun <T> rejectInvalidAccount(): Task<T>? {
        // Generic, so each caller can return the failed task as its own result type. A null return
        // means credentials exist and the caller goes on.
        if (!accountSettings.hasCredentials()) {
            eventBus.post(EmptyEventMarker())
            return Task.forError(InvalidObjectException("Invalid account"))
        }
        return null
    }

    /**
     * クライアントのデータベースから指定されたルーム UUID に該当するルームを返します。
     *
     * @param uuid ルームを取得するために利用される、ルームUUIDです。
     * @return 該当するIDを持つルームがない場合 null オブジェクト、ある場合にはルームのオブジェクトを返します。
     */
    fun getRoom(uuid: UUID): RoomObject? {
        // The key is the string form of the UUID, and a missing row gives null. Members are reset
        // before the entity is wrapped in its adapter.
        val room = roomDao.load(uuid.toString())
        if (room != null) {
            room.resetMembers()
            return Room.RoomAdapter(room)
        }
        return null
    }

    /**
     * チャット画面のルーム一覧を構築するために、ルームに紐づく最新のメッセージを取得します。
     *
     * @return RoomWithMessage オブジェクトを含んだ配列を返します。
     */
    fun getRoomsWithLatestMessage(): List<RoomWithMessage> {
        val result = ArrayList<RoomWithMessage>()
        roomDao.loadAll().forEach {
            it.resetMembers()
            // The newest message of each room is found by sorting on SORT_PROPERTY in descending
            // order and taking one row. A room with no messages still appears in the result,
            // paired with null.
            val queryBuilder = messageDao.queryBuilder()
            queryBuilder.where(MessageDao.Properties.RoomUuid.eq(it.uuid))
            queryBuilder.orderDesc(Message2.SORT_PROPERTY)
            queryBuilder.limit(1)
            val latestMessage = queryBuilder.unique()
            result.add(RoomWithMessage(
                    Room.RoomAdapter(it),
                    if (latestMessage != null) Message2.MessageObjectAdapter(latestMessage) else null
            ))
        }
        return result
    }

    /**
     * ルーム情報をクライアントから同期させるために、ルーム情報をクライアントのデータベースに保存します。
     *
     * @param room データベースに保存するルーム情報です。
     */
    fun syncRoomOntoDb(room: RoomJson) {
        // The room row is replaced first, and then every member row of that room is deleted. The
        // member rows are rebuilt from the JSON, so members missing from the response drop out
        // locally.
        val roomEntity = Room(room)
        roomDao.insertOrReplace(roomEntity)
        roomMemberDao.queryBuilder().where(RoomMemberDao.Properties.RoomUuid.eq(roomEntity.uuid)).buildDelete()
                .executeDeleteWithoutDetachingEntities()

        // Members and their users are paired by index, so roomMemberUsersList must be at least as
        // long as roomMembersList. For example, index 0 of each list gives the first user row and
        // the first member row.
        val memberUsers = room.roomMemberUsersList
        room.roomMembersList.forEachIndexed { i, ref ->
            val user = memberUsers[i]
            val userEntity = User(user)
            userDao.insertOrReplace(userEntity)

            saveRoomMember(room.uuidObject, ref)
        }
        // Sensor users, when present, are saved only as user rows and get no member row.
        room.sensors?.forEach { user ->
            userDao.insertOrReplace(User(user))
        }
    }

    /**
     * ルームに紐づいたユーザーのメッセージをデータベースに保存します。
     */
    fun saveMessageWithSender(roomUuid: UUID, messageObject: MessageJson): Message2? {
        // The sender's uuid comes from the message's user object, and `!!` throws if that object
        // is null.
        val messageUuid = messageObject.userObject!!.uuidObject
        val senderOnDb = userDao.load(messageUuid.toString())
        // The sender is built from the stored user row when one exists, and otherwise from the
        // JSON user.
        val sender = if (senderOnDb != null) User(senderOnDb.run {
            resetCache()
            UserAdapter(this)
        }) else User(messageObject.userObject)
        // In both cases the sender row is written back, so it is stored under its uuid.
        userDao.insertOrReplace(sender)
        // If the sender has a member row in this room and the message has an id, the row's readId
        // is set to that id. With no member row, no read marker changes.
        val senderReference = roomMemberDao.queryBuilder()
                .where(RoomMemberDao.Properties.RoomUuid.eq(roomUuid),
                        RoomMemberDao.Properties.UserUuid.eq(sender.uuid))
                .limit(1)
                .unique()
        if (senderReference != null) {
            val messageId = messageObject.idLong
            if (messageId != null) {
                senderReference.readId = messageId
                roomMemberDao.update(senderReference)
            }
        }
        // A message that cannot be built throws InvalidObjectException, and the method returns
        // null. The user row and the read marker have already been saved by then. Otherwise the
        // message is stored with its sender set.
        val message = try {
            Message2(roomUuid, messageObject).apply {
                setUser(sender)
            }
        } catch (ex: InvalidObjectException) {
            return null
        }
        messageDao.insertOrReplace(message)
        return message
    }

    /**
     * ルームに紐づいたメッセージをデータベースに保存します。
     */
    fun saveMessage(roomUuid: UUID, messageObject: MessageJson): Message2? {
        // Unlike saveMessageWithSender, the user is always built from the JSON and replaces any
        // stored row, and the message is saved without its user being set.
        val user = User(messageObject.userObject)
        userDao.insertOrReplace(user)
        val roomMember = roomMemberDao.queryBuilder()
                .where(RoomMemberDao.Properties.RoomUuid.eq(roomUuid), RoomMemberDao.Properties.UserUuid.eq(user.uuid))
                .limit(1)
                .unique()

        if (roomMember != null) {
            val messageId = messageObject.idLong
            if (messageId != null) {
                roomMember.readId = messageId
                roomMemberDao.update(roomMember)
            }
        }
        val message = try {
            Message2(roomUuid, messageObject)
        } catch (ex: InvalidObjectException) {
            return null
        }
        messageDao.insertOrReplace(message)
        return message
    }

    /**
     * Pages back through history: it returns at most maxLimit messages of the room whose id is
     * below biggerThanId, in descending SORT_PROPERTY order. For example, biggerThanId 100 and
     * maxLimit 20 give the first 20 of the messages whose id is under 100.
     */
    fun loadMessages(roomUuid: UUID, biggerThanId: Long, maxLimit: Int): List<MessageObject> {
        val queryBuilder = messageDao.queryBuilder()
        queryBuilder.where(
                MessageDao.Properties.RoomUuid.eq(roomUuid),
                MessageDao.Properties.Id.lt(biggerThanId)
        )
        queryBuilder.orderDesc(Message2.SORT_PROPERTY)
        queryBuilder.limit(maxLimit)
        val messages = queryBuilder.listLazy()
        return messages.map { it.toMessageObject() }
    }

    /**
     * ルームのデータを同期します。つまり、新着メッセージをデータベースに保存します。
     */
    fun syncRoomEvents(roomUuid: UUID, timeoutSeconds: Int) {
        // Only one subscription is kept. One that has not been cancelled is cancelled before the
        // new one replaces it.
        if (eventSyncTask?.isCancelled == false) eventSyncTask?.cancel()

        val lastMessageQueryBuilder = messageDao.queryBuilder()
        lastMessageQueryBuilder.where(MessageDao.Properties.RoomUuid.eq(roomUuid.toString()))
        lastMessageQueryBuilder.orderDesc(Message2.SORT_PROPERTY)
        lastMessageQueryBuilder.limit(1)
        val lastMessage = lastMessageQueryBuilder.unique()
        // The id of the newest stored message is sent as the point to resume from. A room with no
        // messages sends 0.
        val lastMessageId = lastMessage?.id ?: 0L
        eventSyncTask = apiClient.subscribeToRoom(roomUuid, lastMessageId, timeoutSeconds)
        eventSyncTask?.run {
            // RoomEventSyncer gets the room and the timeout after the subscription finishes,
            // whatever its outcome. TaskFaultListener is chained after it.
            task.continueWith(RoomEventSyncer(this@ChatRepository, roomUuid, timeoutSeconds))
                    .continueWith(TaskFaultListener(TAG))
        }
    }

    /**
     * ルームのメンバーをデータベースに保存します。
     *
     * @param roomUuid ルーム UUID
     * @param reference メンバーのアドレスを表す情報
     */
    fun saveRoomMember(roomUuid: UUID, reference: RoomMemberObject): RoomMemberObject {
        // Deleting the row for this room and user before inserting leaves that pair with exactly
        // the one new row. The returned adapter wraps the inserted entity.
        roomMemberDao.queryBuilder()
                .where(RoomMemberDao.Properties.RoomUuid.eq(roomUuid),
                        RoomMemberDao.Properties.UserUuid.eq(reference.userUuidObject))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
        val ref = RoomMember(roomUuid, reference)
        roomMemberDao.insert(ref)
        return ref.toAdapter()
    }

    /**
     * Current room subscription. Each syncRoomEvents call replaces it.
     */
    var eventSyncTask: RoomSubscription<Array<RoomEventJson>>? = null

    /**
     * startSync sets this to false and startRoomSync sets it to true, each before it starts its
     * thread.
     */
    var syncingMessages: Boolean = false

    /**
     * バックグラウンド処理を開始します。
     */
    fun startSync() {
        syncingMessages = false
        // The work runs on a new plain thread, so each call starts another thread.
        Thread(ClearCallbackRunnable(this)).start()
    }

    internal fun startRoomSync(roomUuid: UUID, maxSuspendSeconds: Int) {
        syncingMessages = true
        Thread(DelayedRetryRunnable(this, roomUuid, maxSuspendSeconds)).start()
    }

    /**
     * Removes up to two asset rows: the one whose URL matches the source URI once the access token
     * is added, and the one whose local path equals the destination's absolute path. A null
     * argument skips its step.
     */
    internal fun deleteAssets(rawSourceUri: Uri?, destinationFile: File?) {
        if (rawSourceUri != null) {
            val assetFile = findAssetFile(rawSourceUri)
            if (assetFile != null) {
                assetFileDao.delete(assetFile)
            }
        }
        if (destinationFile != null) {
            val assetFileQuery = assetFileDao.queryBuilder().where(AssetFileDao.Properties.LocalPath.eq(destinationFile.absolutePath)).limit(1)
            val removeTarget = assetFileQuery.unique()
            if (removeTarget != null) {
                assetFileDao.delete(removeTarget)
            }
        }
    }

    internal fun findAssetFile(rawSourceUri: Uri): AssetFile? {
        val fileQueryBuilder = assetFileDao.queryBuilder()
        // Asset rows store their URL with the access token added, so the lookup adds the token the
        // same way before it compares. Only the first match is returned.
        val queryCondition = AssetFileDao.Properties.Url.eq(
                ApiConfig.addAccessTokenIfMissing(context, rawSourceUri)
        )
        fileQueryBuilder.where(queryCondition).limit(1)
        return fileQueryBuilder.unique()
    }

    /**
     * ダウンロードした画像ファイルの情報をデータベースに保存します。
     *
     * @param sourceUri サーバから画像を取得するために利用される URI です。
     * @param destination ダウンロードされた画像のファイルパスです。
     * @return アセットファイル情報の Task を返す。
     */
    internal fun saveAssetFile(sourceUri: Uri, destination: File): Task<AssetFile> {
        // Old rows for the same URL or the same path are removed first, so the new row takes their
        // place. The row is reloaded by its row id, and it is returned in a task that has already
        // completed.
        deleteAssets(sourceUri, destination)
        deleteAssets(sourceUri, destination)
        val assetFile = AssetFile(ApiConfig.addAccessTokenIfMissing(context, sourceUri), destination)
        val rowId = assetFileDao.insert(assetFile)
        val file = assetFileDao.loadByRowId(rowId)
        return Task.forResult(file)
    }

    /**
     * 画像ファイルをサーバから取得します。
     *
     * @param rawSourceUri サーバから画像を取得するために利用される URI です。
     * @return アセットファイル情報の Task を返す。
     */
    fun syncAssetFile2(rawSourceUri: Uri): Task<AssetFile> {
        // URIs on the API host take the first branch. URIs on any other host are downloaded as
        // given.
        if (rawSourceUri.encodedAuthority == ApiConfig.getApiHost(context)) {
            // A path containing "/stamps/", or a missing stored token, sends the URI through
            // addAccessTokenIfMissing. Otherwise the URI is used as given.
            val isAnonymousAvatar = rawSourceUri.path?.contains("/stamps/") ?: false
            val authAccessToken = accountSettings.authAccessToken
            val hasToken = authAccessToken.preferences.getString(
                    authAccessToken.key, "").isNotEmpty()
            val sourceUri = if (hasToken && !isAnonymousAvatar) {
                rawSourceUri
            } else {
                ApiConfig.addAccessTokenIfMissing(context, rawSourceUri)
            }
            // The continuation gets the original URI, not the token-bearing one, plus the flag 0
            // here and 1 in the branch for other hosts.
            return remoteAssetDownloader.download(sourceUri).onSuccessTask(UriFileContinuation<File, Task<AssetFile>>(0, this, rawSourceUri))
        } else {
            return remoteAssetDownloader.download(rawSourceUri).onSuccessTask(UriFileContinuation<File, Task<AssetFile>>(1, this, rawSourceUri))
        }
    }

    /**
     * アセットファイルをバックグランドでローカルから取得します。
     *
     * @param sourceUri 同期対象の URI です。
     * @return アセットファイル情報の Task を返す。
     */
    fun syncAssetFile(sourceUri: Uri): Task<AssetFile> {
        // AssetFileLoader runs on a background thread. AssetLoadFallback then runs after any
        // outcome and produces the final asset task.
        return Task.callInBackground(AssetFileLoader(this,sourceUri))
                .continueWithTask(AssetLoadFallback(this, sourceUri))
    }

    internal fun loadFileImage(file: File, destination: ImageView, scaleType: ImageView.ScaleType) {
        // Any request still pending for this view is cancelled first, so an older load cannot
        // replace the new image.
        Picasso.with(context).cancelRequest(destination)
        val creator = picasso.load(file)
        // Only CENTER_CROP and CENTER_INSIDE change the request, and other scale types add no
        // transform. fit() is always applied, sizing the image to the view.
        when (scaleType) {
            ImageView.ScaleType.CENTER_CROP -> {
                creator.centerCrop()
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                creator.centerInside()
            }
            else -> {
            }
        }
        creator.fit()
        creator.into(destination, null)
    }

    fun getUser(uuid: UUID): UserObject? {
        val user = userDao.load(uuid.toString())
        return if (user != null) {
            user.resetCache()
            UserAdapter(user)
        } else {
            null
        }
    }

    /**
     * ルームとそのメンバー、メッセージをデータベースから削除します。
     */
    internal fun deleteRoom(roomUuid: UUID) {
        // Expects the room to be stored. Its members are reset so that getMembers reads the
        // current member rows.
        val room = roomDao.load(roomUuid.toString())
        room.resetMembers()

        val memberUsers = room.getMembers()
        // Each member's user row is deleted together with its member row, but the signed-in user's
        // own row, which the app reads as its account. The room row and then all of its messages
        // are removed after that.
        memberUsers.forEach { user ->
            if (user.userUuid != accountSettings.uuid.get()) userDao.deleteByKey(user.userUuid)
            roomMemberDao.delete(user)
        }
        // The room row goes first. Then all messages of the room are removed with a bulk delete
        // that leaves cached entities attached.
        roomDao.deleteByKey(room.uuid)
        val queryBuilder = messageDao.queryBuilder()
        queryBuilder.where(MessageDao.Properties.RoomUuid.eq(room.uuid))
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()
    }

    /**
     * ルーム名と背景画像をサーバに保存し、返ってきたルームをデータベースに保存します。
     */
    fun updateRoomDetail(roomUuid: UUID, name: String?, imageFile: File?): Task<RoomObject> {
        // The room returned by the server goes through RoomFetchContinuation only on success.
        // Unlike fetchRoom, there is no credential check and no RoomSyncContinuation.
        return apiClient.updateRoom(roomUuid, name, imageFile).onSuccessTask(RoomFetchContinuation(this))
    }

    /**
     * Sends the item's key with its body as a string. saveSettingsArrayItem differs only in
     * sending body_array.
     */
    fun saveSettingsItem(roomUuid: UUID, settingsItem: SettingsItemJson): Task<JSONObject> {
        val parameterName = settingsItem.getKey()
        val value = settingsItem.body.toString()
        return apiClient.updateRoomSettings(roomUuid, parameterName, value)
    }

    fun saveSettingsArrayItem(roomUuid: UUID, settingsItem: SettingsItemJson): Task<JSONObject> {
        val parameterName = settingsItem.getKey()
        val value = settingsItem.body_array.toString()
        return apiClient.updateRoomSettings(roomUuid, parameterName, value)
    }

    fun fetchSettings(uuid: UUID): Task<SettingsJson> {
        // SettingsContinuation runs only when the request succeeds.
        return apiClient.getRoomSettings(uuid).onSuccessTask(SettingsContinuation)
    }

    fun fetchRoomSensorData(sensorId: UUID, roomId: UUID, days: Int): Task<ChartDataHolder>{
        // A days value below 1 fails at once, with no request sent.
        when {
            days < 1 -> return Task.forError(IllegalArgumentException("Invalid days"))
        }
        // dataCount is (days + 0.5) × 24 × 12, rounded; days = 2 gives 2.5 × 288 = 720. until is
        // the start of the day days − 1 days back, so days = 1 gives today's midnight, and
        // SensorDataFilter filters with it.
        val dataCount = Math.round((days + 0.5) * 24 * 12)
        val daysAgo = days - 1
        val until = org.joda.time.DateTime().minusDays(daysAgo).withTimeAtStartOfDay()
        return apiClient.getSensorEnvironments(sensorId, roomId, dataCount, 0, 0)
                .onSuccessTask(SensorDataFilter(until))
    }

    fun updateUser(roomUuid: UUID, user: UserObject): Task<JSONObject> {
        return apiClient.updateSensorNotification(roomUuid, user)
    }

    fun updateUserFlagged(sensorId: UUID, user: UserObject, notifyWhenReset: Boolean): Task<JSONObject> {
        return apiClient.setSensorNotification(sensorId, user, notifyWhenReset)
    }

    fun updateRoomMember(uuid: UUID, sensorId: UUID): Task<JSONObject> {
        return apiClient.getAreaInformation(uuid, sensorId)
    }

    /**
     * サーバーに FireBase のトークンを登録します。
     *
     * @param force true の場合は送信済みでもトークンを送信します。
     * @return Task を返す。
     */
    fun refreshFirebaseToken(force: Boolean): Task<Void> {
        // Returns at once when the token has already been submitted, unless force is true. The
        // flag is then cleared before the request is sent. Without credentials the task succeeds
        // with null and nothing is sent. FirebaseTokenSubmitter runs after either outcome of the
        // request.
        if (!force && accountSettings.isFirebaseTokenSubmittedToServer.getBoolean(false)) {
            return Task.forResult(null)
        }
        accountSettings.isFirebaseTokenSubmittedToServer.setBoolean(false)
        return if (!accountSettings.hasCredentials()) {
            Task.forResult(null)
        } else {
            val firebaseToken = accountSettings.firebaseToken
            apiClient.registerDeviceToken(
                    firebaseToken.preferences.getString(firebaseToken.key, "")
            ).continueWithTask(FirebaseTokenSubmitter(this))
        }
    }

    /**
     * 画像ファイルをサーバから取得します。
     *
     * @param rawSourceUri サーバから画像を取得するために利用される URI です。
     * @param destination ロードされたイメージを表示するためのビューです。
     * @param scaleType ImageView.ScaleType Enum のフィールドです。
     * @return アセットファイル情報の Task を返す。
     */
    @JvmOverloads
    fun loadAssetImage(rawSourceUri: Uri, destination: ImageView, scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP): Task<AssetFile> {
        // The view is tagged with the requested URI and made transparent before loading starts.
        // AssetImageSetter runs on the UI thread with the same URI, view and scale type.
        destination.setTag(R.string.tag_assetImage, rawSourceUri)
        destination.setImageResource(android.R.color.transparent)
        return syncAssetFile(rawSourceUri)
                .continueWithTask(AssetImageSetter(this, rawSourceUri, destination, scaleType), Task.UI_THREAD_EXECUTOR)
    }
}
