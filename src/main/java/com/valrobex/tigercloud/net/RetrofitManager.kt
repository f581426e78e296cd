package com.valrobex.tigercloud.net

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ErrorBean

import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.io.File
import java.io.FileOutputStream
import java.net.URI
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit client of the backend and runs the requests of the presenters: results on
 * the main thread, failures through RetrofitException to the listener.
 */
object RetrofitManager {

    /**
     * The one setting (a Java system property) that points the app at another server, for example
     * http://127.0.0.1:8080/. Unset, the backend is API.BASE_PSH_SERVICE_URL. The face-detection
     * service and the Qiniu upload host follow it: both are then that same server.
     */
    const val SERVER_SETTING = "tigercloud.server"

    private var retrofit: Retrofit? = null

    fun baseUrl(): String = System.getProperty(SERVER_SETTING) ?: API.BASE_PSH_SERVICE_URL

    fun tencentCloudUrl(): String = System.getProperty(SERVER_SETTING) ?: API.BASE_TENCENT_CLOUD_URL

    /**
     * host:port of the server the setting names, or null when it is unset.
     */
    fun uploadHost(): String? = System.getProperty(SERVER_SETTING)?.let {
        val uri = URI(it)
        if (uri.port == -1) uri.host else uri.host + ":" + uri.port
    }

    /**
     * Built again when the setting has changed since the last call.
     */
    @Synchronized
    fun getRetrofit(): Retrofit {
        val url = baseUrl()
        if (retrofit?.baseUrl()?.toString() != url) {
            val client = OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
            retrofit = Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }
        return retrofit!!
    }

    /**
     * Hands the body to the listener as it came.
     */
    fun <T> doRequest(observable: Observable<out T>, listener: RxObserverListener<T>): DisposableObserver<T> {
        return observable.map<T> { it }.compose(RxSchedulers.io_main()).subscribeWith(object : DisposableObserver<T>() {
            override fun onNext(t: T) {
                listener.onSuccess(t)
            }

            override fun onError(e: Throwable) {
                listener.onError(e)
            }

            override fun onComplete() {
                listener.onComplete()
            }
        })
    }

    /**
     * Unwraps the envelope: its info on the success code, otherwise its code and message as a
     * business error.
     */
    fun <T> doRequestFormat(observable: Observable<out BaseResponse<out T>>, listener: RxObserverListener<T>): DisposableObserver<BaseResponse<out T>> {
        return observable.map<BaseResponse<out T>> { it }.compose(RxSchedulers.io_main()).subscribeWith(object : DisposableObserver<BaseResponse<out T>>() {
            override fun onNext(t: BaseResponse<out T>) {
                if (t.resultStatusCode == RetrofitException.SUCCESSS) {
                    listener.onSuccess(t.info)
                } else {
                    val error = ErrorBean()
                    error.code = t.resultStatusCode
                    error.msg = t.resultMessage
                    listener.onBusinessError(error)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(e)
            }

            override fun onComplete() {
                listener.onComplete()
            }
        })
    }

    /**
     * Writes the body to path + name on the io thread, reporting whole percents as they change,
     * then completion, on the main thread.
     */
    fun downloadFile(observable: Observable<ResponseBody>, path: String, name: String, listener: RxDownloadListener<ResponseBody>): DisposableObserver<Int> {
        return observable.subscribeOn(Schedulers.io())
                .flatMap { body ->
                    Observable.create<Int> { emitter ->
                        val dir = File(path)
                        if (!dir.exists()) {
                            dir.mkdirs()
                        }
                        val total = body.contentLength()
                        var written = 0L
                        var last = -1
                        body.byteStream().use { input ->
                            FileOutputStream(File(dir, name)).use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read == -1) break
                                    output.write(buffer, 0, read)
                                    written += read
                                    val progress = if (total > 0) (written * 100 / total).toInt() else 0
                                    if (progress != last) {
                                        last = progress
                                        emitter.onNext(progress)
                                    }
                                }
                            }
                        }
                        emitter.onComplete()
                    }
                }
                .compose(RxSchedulers.io_main())
                .subscribeWith(object : DisposableObserver<Int>() {
                    override fun onNext(progress: Int) {
                        listener.onProgress(progress)
                    }

                    override fun onError(e: Throwable) {
                        listener.onError(e.message ?: e.toString(), RetrofitException.UNKNOWN)
                    }

                    override fun onComplete() {
                        listener.onCompleted()
                    }
                })
    }
}
