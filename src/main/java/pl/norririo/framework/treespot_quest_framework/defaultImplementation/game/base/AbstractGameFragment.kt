/*
 * Hosts a quest game screen: it puts the quest task fragment in a child container, starts or
 * restores a GameManager, and wires that manager's streams to the UI. onViewCreated either builds
 * the game from the arguments through initializeGame or, on recreation, takes the manager kept by
 * gameViewModel and runs onGameManagerReady. That method subscribes to the current task, the task
 * result, the game and its end, installs the web view callback and then starts the game. Page
 * events from the task fragment decide each outcome: success and fail set the result directly,
 * while QR, AR and beacon tasks launch a subclass-defined task and listen on a shared result
 * transmitter. The action button reads the latest result to either offer a skip dialog or advance,
 * and all subscriptions go into compositeDisposable.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractPostFragment
import pl.norririo.framework.core_treespot_framework.baseFragment.BaseFragmentTransmitter
import pl.norririo.framework.core_treespot_framework.you_tube.YouTubeActivity
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResult
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.beacon.BeaconQuestResult
import pl.norririo.framework.treespot_quest_framework.beacon.BeaconQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.dialog.SkipTaskDialog
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.extensions.getGame
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestTask
import pl.norririo.framework.treespot_quest_framework.qr.QrQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.qr.QrResult
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.library.android_utils_library.putURL
import pl.norririo.library.android_utils_library.trimBackslashSigns
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.coretreespotbridge.extensions.putLatLng

/**
 * On a first start this class calls only initializeGame, so the streams are wired only if the
 * subclass then calls onGameManagerReady with its manager.
 */
abstract class AbstractGameFragment : AbstractPostFragment() {

    abstract val gameBinder: BaseQuizGameBinder
    /**
     * Its gameManager is what a recreated view reuses; it may be null, and each use here guards
     * for that.
     */
    abstract val gameViewModel: GameViewModel
    /**
     * Placed into R.id.fragment_container on each view creation; it also receives the web view
     * callback and runs every script call.
     */
    abstract val questTaskFragment: AbstractQuestTaskFragment
    /**
     * Tag under which the skip dialog is shown in the child fragment manager.
     */
    private val skipTaskDialog = "skipTaskDialog"
    var gameFinishedListener: (() -> Unit)? = null
    // The listener for the running QR, AR or beacon task's result; a new one ends the one before
    private var taskResultSubscription: Disposable? = null

    abstract fun runQrCodeTask()
    abstract fun onGameFinished(playGame: QuestPlayGame, game: QuestGame)
    abstract fun initializeGame(game: QuestGame)
    /**
     * Receives a Bundle holding the current task, read once from the task stream.
     */
    abstract fun runArTask(extras: Bundle)
    /**
     * Receives a Bundle holding the current task and, when the game has a position, its LatLng.
     */
    abstract fun runBeaconTask(extras: Bundle)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment is replaced on every view creation, including after a configuration
        // change, so the container always holds this instance's questTaskFragment.
        childFragmentManager.beginTransaction().replace(R.id.fragment_container, questTaskFragment).commit()
        // A null state means a fresh start: the game comes from the fragment arguments, and
        // nothing happens when they hold none.
        if (savedInstanceState == null) {
            val game = arguments?.getGame()
            game?.let { initializeGame(it) }
        } else {
            // On recreation the manager kept by the view model is wired again, which also calls
            // startGame again; the result is then put back to NORMAL so the action button shows
            // the skip behaviour.
            val gameManager = gameViewModel.gameManager
            gameManager?.let {
                onGameManagerReady(it)
            }
            gameManager?.setCurrentTaskResult(TaskResult.NORMAL)
        }
    }

    protected fun observeCurrentTask(gameManager: GameManager) {
        // Errors in these streams are rethrown rather than handled.
        compositeDisposable.add(gameManager.observeCurrentTask().observeOn(AndroidSchedulers.mainThread()).subscribe({ currentTask ->
            // Delivers the task right away if the task fragment's view exists, otherwise queues it until onViewCreated
            @Suppress("UNCHECKED_CAST")
            val onViewCreatedTransmitter = questTaskFragment.onViewCreatedTransmitter as BaseFragmentTransmitter<AbstractPostFragment>
            val onTaskLoaded: AbstractQuestTaskFragment.() -> Unit = { onQuestTaskLoaded(currentTask) }
            val fragment = onViewCreatedTransmitter.fragment
            // Only a task fragment held by the transmitter receives the task; any other fragment
            // gets nothing.
            if (fragment is AbstractQuestTaskFragment) {
                if (!onViewCreatedTransmitter.methodExecuted) {
                    @Suppress("UNCHECKED_CAST")
                    onViewCreatedTransmitter.fragmentRunnables.add(onTaskLoaded as (AbstractPostFragment) -> Unit)
                } else {
                    fragment.onTaskLoaded()
                }
            }
        }, { throw it }))
        // Each result emission rebinds the button and replaces its click handler, so a click uses
        // the latest result. Example: after SUCCESS a click calls moveToNextTask(SUCCESS); while
        // NORMAL a click opens the skip dialog, whose confirmation is wired in onAttachFragment.
        compositeDisposable.add(gameManager.observeCurrentTaskResult().observeOn(AndroidSchedulers.mainThread()).subscribe({ taskResult ->
            gameBinder.bindActionButton(taskResult)
            requireView().findViewById<TextView>(R.id.action_button).onClick {
                if (taskResult == TaskResult.NORMAL) {
                    SkipTaskDialog().show(childFragmentManager, skipTaskDialog)
                } else {
                    gameManager.moveToNextTask(taskResult)
                }
            }
        }, { throw it }))
    }

    /**
     * Subscribes before startGame, so emissions that startGame triggers are already observed.
     */
    protected fun onGameManagerReady(gameManager: GameManager) {
        observeCurrentTask(gameManager)
        observeGame(gameManager)
        prepareWebViewCallback(gameManager)
        gameManager.startGame()
    }

    protected fun observeGame(gameManager: GameManager) {
        compositeDisposable.add(gameManager.observeGame().observeOn(AndroidSchedulers.mainThread()).subscribe({ game ->
            gameBinder.bindGame(game)
        }, { throw it }))
        // When the game ends, the play record is passed with the manager's questGame to the
        // subclass.
        compositeDisposable.add(gameManager.observeOnGameFinished().observeOn(AndroidSchedulers.mainThread()).subscribe({ playGame ->
            val game = gameManager.questGame
            onGameFinished(playGame, game)
        }, { throw it }))
    }

    protected fun prepareWebViewCallback(gameManager: GameManager) {
        // One handler covers every page event. Success, fail and YouTube use the manager passed
        // in; the QR, AR and beacon branches look up gameViewModel.gameManager when the event
        // arrives.
        questTaskFragment.webViewCallback = {
            when (it) {
                is WebViewCallback.SuccessCallback -> {
                    // The page's answers are copied into the current task asynchronously; the
                    // result below is set at once, without waiting for this or the finalize
                    // callback.
                    questTaskFragment.evaluateJavascript("Quest.answers()", {
                        val currentTask = gameManager.questGame?.currentTask
                        currentTask?.let { qt ->
                            qt.answers = it.split(*charArrayOf()).map { it.trimBackslashSigns() }.toTypedArray()
                        }
                    })
                    questTaskFragment.evaluateJavascript("Quest.finalize()", { })
                    gameManager.setCurrentTaskResult(TaskResult.SUCCESS)
                }
                is WebViewCallback.FailCallback -> {
                    // Same steps as the success branch, ending with FAIL instead.
                    questTaskFragment.evaluateJavascript("Quest.answers()", {
                        val currentTask = gameManager.questGame?.currentTask
                        currentTask?.let { qt ->
                            qt.answers = it.split(*charArrayOf()).map { it.trimBackslashSigns() }.toTypedArray()
                        }
                    })
                    questTaskFragment.evaluateJavascript("Quest.finalize()", { })
                    gameManager.setCurrentTaskResult(TaskResult.FAIL)
                }
                is WebViewCallback.YouTubeCallback -> {
                    // A missing attachment falls back to an empty string, and nothing opens when
                    // the fragment has no context.
                    val extras = Bundle().putURL(gameManager.questGame.currentTask?.attachment ?: "")
                    context?.startWithBundle(extras, YouTubeActivity::class.java)
                }
                is WebViewCallback.QrCallback -> {
                    // The scanner is started before the result listener is attached; the
                    // transmitter is reset after each handled scan.
                    runQrCodeTask()
                    taskResultSubscription?.let(compositeDisposable::remove)
                    taskResultSubscription = QrQuestResultTransmitter.observeQrQuestResult().subscribe({ result ->
                        if (result is QrResult.Success) {
                            // The scanned url is compared with the current task's data, read once.
                            // Example: data equal to result.url tells the page true and sets
                            // SUCCESS; any other url tells it false and sets FAIL, each only
                            // inside the script's callback.
                            gameViewModel.gameManager?.observeCurrentTask()?.observeOn(AndroidSchedulers.mainThread())?.take(1)?.subscribe({ currentTask ->
                                if (currentTask.data == result.url) {
                                    gameViewModel.gameManager?.let { manager ->
                                        questTaskFragment.evaluateJavascript("Quest.onQRCodeScanResult(true)", {
                                            manager.setCurrentTaskResult(TaskResult.SUCCESS)
                                            QrQuestResultTransmitter.reset()
                                        })
                                    }
                                } else {
                                    gameViewModel.gameManager?.let { manager ->
                                        questTaskFragment.evaluateJavascript("Quest.onQRCodeScanResult(false)", {
                                            manager.setCurrentTaskResult(TaskResult.FAIL)
                                            QrQuestResultTransmitter.reset()
                                        })
                                    }
                                }
                            }, { throw it })
                        } else if (result == QrResult.Failed) {

                        }
                    }, { throw it }).addTo(compositeDisposable)
                }
                is WebViewCallback.ArCallback -> {
                    // The current task is read once and packed into the extras for the AR
                    // launcher.
                    gameViewModel.gameManager?.observeCurrentTask()?.observeOn(AndroidSchedulers.mainThread())?.take(1)?.subscribe({ currentTask ->
                        val extras = Bundle()
                        extras.putQuestTask(currentTask)
                        runArTask(extras)
                    }, { throw it })?.addTo(compositeDisposable)
                    taskResultSubscription?.let(compositeDisposable::remove)
                    // Only CLICKED is acted on: a sound plays, the page is told through
                    // onARResolved, and SUCCESS plus a transmitter reset follow in the script
                    // callback.
                    taskResultSubscription = ChestQuestResultTransmitter.observeChestQuestResult().subscribe({ result ->
                        if (result == ChestQuestResult.CLICKED) {
                            playSound()
                            gameViewModel.gameManager?.let { manager ->
                                questTaskFragment.evaluateJavascript("Quest.onARResolved()", {
                                    manager.setCurrentTaskResult(TaskResult.SUCCESS)
                                    ChestQuestResultTransmitter.reset()
                                })
                            }
                        }
                    }, { throw it }).addTo(compositeDisposable)
                }
                is WebViewCallback.PromptCallback -> {


                }
                is WebViewCallback.BeaconCallback -> {
                    // Without a manager the beacon task is not launched, but the result listener
                    // below is still attached.
                    gameViewModel.gameManager?.let { currentManager ->
                        currentManager.observeCurrentTask().observeOn(AndroidSchedulers.mainThread()).take(1).subscribe({ currentTask ->
                            val extras = Bundle()
                            extras.putQuestTask(currentTask)
                            currentManager.questGame.position?.toLatLng()?.let { beaconPosition ->
                                extras.putLatLng(beaconPosition)
                            }
                            runBeaconTask(extras)
                        }, { throw it }).addTo(compositeDisposable)
                    }
                    taskResultSubscription?.let(compositeDisposable::remove)
                    // SUCCESS plays a sound and reports true, FAILURE reports false without sound,
                    // and other values are ignored; the result and the reset happen inside the
                    // script callback.
                    taskResultSubscription = BeaconQuestResultTransmitter.observeBeaconQuestResult().subscribe({ result ->
                        when (result) {
                            BeaconQuestResult.SUCCESS -> {
                                playSound()
                                gameViewModel.gameManager?.let { manager ->
                                    questTaskFragment.evaluateJavascript("Quest.onBeaconFindResult(true)", {
                                        manager.setCurrentTaskResult(TaskResult.SUCCESS)
                                        BeaconQuestResultTransmitter.reset()
                                    })
                                }
                            }
                            BeaconQuestResult.FAILURE -> {
                                gameViewModel.gameManager?.let { manager ->
                                    questTaskFragment.evaluateJavascript("Quest.onBeaconFindResult(false)", {
                                        manager.setCurrentTaskResult(TaskResult.FAIL)
                                        BeaconQuestResultTransmitter.reset()
                                    })
                                }
                            }
                            else -> {
                            }
                        }
                    }, { throw it }).addTo(compositeDisposable)
                }
            }
        }
    }

    /**
     * Each call creates a new player that releases itself when playback ends.
     */
    private fun playSound() {
        val mp: MediaPlayer = MediaPlayer.create(requireContext(), R.raw.arrive)
        mp.setOnCompletionListener { it.release() }
        mp.start()
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Runs whenever the dialog is attached, including when the system re-creates it, so the
        // skip action is set again each time; confirming moves on with SKIPPED.
        if (childFragment is SkipTaskDialog) {
            childFragment.setSkipTask {
                gameViewModel.gameManager?.moveToNextTask(TaskResult.SKIPPED)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any activity result, whatever its request or result code, resolves the current task,
        // read once: data equal to the empty string gives SUCCESS and anything else FAIL. Nothing
        // happens without a manager.
        gameViewModel.gameManager?.let { gameManager ->
            gameManager.observeCurrentTask().observeOn(AndroidSchedulers.mainThread()).take(1).subscribe({ currentTask ->
                if (currentTask.data == "") {
                    gameManager.setCurrentTaskResult(TaskResult.SUCCESS)
                } else {
                    gameManager.setCurrentTaskResult(TaskResult.FAIL)
                }
            }, { throw it })
        }
    }


}
