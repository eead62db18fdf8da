/*
 * Turns each burst of incoming data into a callback for the command that is waiting for a reply. A
 * subclass supplies the transport: it buffers the raw reply as hex text, says whether it is in
 * stream mode, and sends the commands. When data arrives, onDataReceived reads the buffered text
 * and picks a branch by comparing currentAction with each Commands.COPMMANDS entry. It checks the
 * frame length and CRC, then reports to the CommandListener. Replies that come in several frames
 * collect their data pieces in sb until the last frame. The NextListener handles flow control
 * between frames, so both listeners and the action must be set before the reply arrives.
 */
package zng.sdk.lib;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import zng.sdk.lib.interfaces.CommandListener;
import zng.sdk.lib.interfaces.DataListener;
import zng.sdk.lib.interfaces.NextListener;
import zng.sdk.lib.util.Commands;
import zng.sdk.lib.util.Util;

/**
 * The shared parser for every transport: subclasses only fill and clear the frame buffer, and the
 * DataListener callback below does all decoding.
 */
public abstract class CommonLib implements DataListener {

    public Context context = null;
    /**
     * Collects the data parameters of a reply split over several frames, in arrival order; only
     * clearAll empties it, so it survives clearCommand between frames.
     */
    private StringBuilder sb = null;
    private StringBuilder command = null;

    /**
     * Chooses the branch of onDataReceived that handles incoming data; while it matches no
     * COPMMANDS action field, arriving data is ignored and stays buffered.
     */
    private String currentAction = "";

    /**
     * While this is null, onDataReceived returns at once without clearing anything, so data
     * received meanwhile is kept in the subclass buffer.
     */
    public CommandListener cmdCall = null;
    /**
     * Called without a null check in the ICC access, mag card, track data, encrypted data and
     * transaction branches, so it must be set before any of those replies arrive.
     */
    private NextListener nextCall = null;

    /**
     * Controls only the length log at the start of onDataReceived; the track-data logs are written
     * whatever its value.
     */
    private static boolean IS_DEBUG = true;

    public static final String CommonLib_TAG = "CommonLib";

    /**
     * Both builders are created here so clearAll can be called before any data has arrived.
     */
    public CommonLib() {
        sb = new StringBuilder();
        command = new StringBuilder();
    }

    public void setNextListener(NextListener next){
        this.nextCall = next;
    }

    public void setCommandListener(CommandListener cmd) {
        this.cmdCall = cmd;
    }

    /**
     * Must match the action field of the command just sent. Handling a reply never resets it, so
     * later data is still parsed as a reply to the same action until it is changed.
     */
    public void setCurrentAction(String action) {
        this.currentAction = action;
    }

    /**
     * Ends an exchange by dropping the collected pieces and, through the subclass's clearCommand,
     * the raw frame. Each branch calls it after its final callback, whether the result is success
     * or error.
     */
    public void clearAll() {
        sb.delete(0, sb.length());
        clearCommand();
    }

    /**
     * Runs on every arrival of data, so one frame can be seen several times. A frame that is too
     * short and still waiting is left in the buffer and parsed again, from the start, on the next
     * call.
     */
    @Override
    public void onDataReceived() {

        if (cmdCall == null)
            return;

        // Holds the whole hex text the subclass has buffered so far; it is consumed only when
        // clearAll or clearCommand runs.
        String command = getCommand();

        if (IS_DEBUG)
            Log.d(CommonLib_TAG, "Command received, length: " + (command == null ? 0 : command.length()));

        // Each COPMMANDS entry is a ';'-separated record whose third field names its action. The
        // entry is split again on every comparison, and the first match decides the branch.
        if (Commands.COPMMANDS[1].split(";")[2].equals(currentAction)) {
            // On get terminal version command response received.
            // 收到获取终端版本号命令的回应
            if (command.length() >= 6) {
                // Hex characters 2 to 5 are a two-byte data length. For "0010", dataLen is 16 and
                // totalLength is 16*2+8 = 40 hex characters, meaning four bytes outside the
                // counted data. Below 6 characters nothing happens, in either mode, until more
                // data arrives.
                String hexStr = command.substring(2, 6);
                int dataLen = Util.hexToInt(hexStr);
                int totalLength = dataLen * 2 + 8;
                // A frame that is still short waits for more data in stream mode. Outside stream
                // mode it is taken as complete and reported as a length error.
                if (command.length() >= totalLength) {
                    if (Util.isCRCCorrect(command)) {
                        // The version data is decoded from hex to ASCII text. The serial number,
                        // ATR and multi-frame replies are passed on as raw hex.
                        cmdCall.onTerminalVersion(Commands.getResponseMessage(command), Util.hexToASCII(Commands.getDataParameters(command)));
                        clearAll();
                    } else {
                        // CRC check error.
                        cmdCall.onTerminalVersion(Commands.getCRCErrorMessage(), "");
                        clearAll();
                    }
                } else if (!isStreamMode()) {
                    // Lack of data.
                    // 长度不够
                    cmdCall.onTerminalVersion(Commands.getReceiveLengthErrorMessage(), "");
                    clearAll();
                }
            }

        } else if (Commands.COPMMANDS[2].split(";")[2].equals(currentAction)) {
            // On get terminal serial number command response received.
            // 收到获取终端序列号命令的应答
            if (command.length() >= 6) {
                String hexStr = command.substring(2, 6);
                int dataLen = Util.hexToInt(hexStr);
                int totalLength = dataLen * 2 + 8;
                if (command.length() >= totalLength) {
                    if (Util.isCRCCorrect(command)) {
                        // The serial number is passed on as the hex data parameters, without ASCII
                        // decoding.
                        cmdCall.onGetTerminalSN(Commands.getResponseMessage(command), Commands.getDataParameters(command));
                        clearAll();
                    } else {
                        // CRC check error.
                        cmdCall.onGetTerminalSN(Commands.getCRCErrorMessage(), "");
                        clearAll();
                    }
                } else if (!isStreamMode()) {
                    // Lack of data.
                    cmdCall.onGetTerminalSN(Commands.getReceiveLengthErrorMessage(), "");
                    clearAll();
                }
            }

        } else if (Commands.COPMMANDS[3].split(";")[2].equals(currentAction)) {
            // On set terminal serial number command response received.
            // 收到设置终端序列号命令的应答
            cmdCall.onSetTerminalSN(Commands.getResponseMessage(command));
            // Unlike the version and serial number branches, this one checks neither length nor
            // CRC: it reports on the first arrival of any data, even a partial frame.
            clearAll();

        } else if (Commands.COPMMANDS[4].split(";")[2].equals(currentAction)) {
            // On board gives up action.
            // 收到主控板放弃操作的回应
            cmdCall.onGiveUpAction(Commands.getResponseMessage(command));
            // Like setting the serial number, this reports at once without a length or CRC check,
            // then clears the state.
            clearAll();

        } else if (Commands.COPMMANDS[5].split(";")[2].equals(currentAction)) {
            // On detect battery command response received.
            // 收到检测剩余电量命令的应答
            if (command.length() >= 6) {
                String hexStr = command.substring(2, 6);
                int dataLen = Util.hexToInt(hexStr);
                int totalLength = dataLen * 2 + 8;
                if (command.length() >= totalLength) {
                    if (Util.isCRCCorrect(command)) {
                        // The second argument is built from the frame by the Commands battery
                        // helper rather than the raw data parameters.
                        cmdCall.onDetectBattery(Commands.getResponseMessage(command),  Commands.getBatteryStatusesponseMessage(command));
                        clearAll();
                    } else {
                        // CRC check error.
                        cmdCall.onDetectBattery(Commands.getCRCErrorMessage(), "");
                        clearAll();
                    }
                } else if (!isStreamMode()) {
                    // Lack of data.
                    cmdCall.onDetectBattery(Commands.getReceiveLengthErrorMessage(), "");
                    clearAll();
                }
            }

        } else if (Commands.COPMMANDS[6].split(";")[2].equals(currentAction)) {
            // On set sleep timer command response received.
            // 收到设置休眠时间命令的应答
            cmdCall.onSetSleepTimer(Commands.getResponseMessage(command));
            // Reported on the first arrival of data, with no length or CRC check.
            clearAll();

        } else if (Commands.COPMMANDS[7].split(";")[2].equals(currentAction)) {
            // On get IC card status command response received.
            // 收到检测IC卡状态命令的应答
            if (command.length() >= 6) {
                String hexStr = command.substring(2, 6);
                int dataLen = Util.hexToInt(hexStr);
                int totalLength = dataLen * 2 + 8;
                if (command.length() >= totalLength) {
                    if (Util.isCRCCorrect(command)) {
                        // The card status text comes from a dedicated Commands helper, following
                        // the same pattern as the battery branch.
                        cmdCall.onICCStatus(Commands.getResponseMessage(command), Commands.getICCStatusesponseMessage(command));
                        clearAll();
                    } else {
                        // CRC check error.
                        cmdCall.onICCStatus(Commands.getCRCErrorMessage(), "");
                        clearAll();
                    }
                } else if (!isStreamMode()) {
                    // Lack of data.
                    cmdCall.onICCStatus(Commands.getReceiveLengthErrorMessage(), "");
                    clearAll();
                }
            }

        } else if (Commands.COPMMANDS[8].split(";")[2].equals(currentAction)) {
            // On get IC card ATR command response received.
            // 收到IC卡上电命令的应答
            if (command.length() >= 6) {
                String hexStr = command.substring(2, 6);
                int dataLen = Util.hexToInt(hexStr);
                int totalLength = dataLen * 2 + 8;
                if (command.length() >= totalLength) {
                    if (Util.isCRCCorrect(command)) {
                        // The ATR is passed on as raw hex data parameters.
                        cmdCall.onICCPowerOn(Commands.getResponseMessage(command), Commands.getDataParameters(command));
                        clearAll();
                    } else {
                        // CRC check error.
                        cmdCall.onICCPowerOn(Commands.getCRCErrorMessage(), "");
                        clearAll();
                    }
                } else if (!isStreamMode()) {
                    // Lack of data.
                    cmdCall.onICCPowerOn(Commands.getReceiveLengthErrorMessage(), "");
                    clearAll();
                }
            }

        } else if (Commands.COPMMANDS[9].split(";")[2].equals(currentAction)) {
            // On get IC card power off command response received.
            // 收到IC卡下电命令的应答
            cmdCall.onICCPowerOff(Commands.getResponseMessage(command));
            // Reported on the first arrival of data, with no length or CRC check.
            clearAll();

        } else if (Commands.COPMMANDS[10].split(";")[2].equals(currentAction)) {
            // On IC card access command response received.
            // 收到访问IC卡命令的应答
            if (command.length() >= 6) {
                String hexStr = command.substring(2, 6);
                int dataLen = Util.hexToInt(hexStr);
                int totalLength = dataLen * 2 + 8;
                if (command.length() >= totalLength) {
                    if (Util.isCRCCorrect(command)) {
                        // When the board says it has another frame to send, this branch blocks the
                        // calling thread for 500 ms and signals readiness. It then clears
                        // everything, sb included, so pieces collected before this frame are
                        // dropped.
                        if (Util.haveNextPackageToSend(command)) {
                            // Have next command to be sent from mainboard.
                            // Read more data.
                            // 有后续命令需要主控发送 (读更多数据)
                            SystemClock.sleep(500);
                            nextCall.onBoardReadyReceiveNext();
                            clearAll();
                        } else {
                            // The last frame of a multi-frame reply: its piece is appended, and
                            // the callback gets all pieces joined in arrival order.
                            if (Util.isPackageFinished(command)) {
                                // No more command to be received from mainboard.
                                // 此数据片已结束
                                sb.append(Commands.getDataParameters(command));
                                cmdCall.onICCAccess(Commands.getResponseMessage(command), sb.toString());
                                clearAll();
                            } else {
                                // This data package will continue sending in next command.
                                // 此数据片未结束，发送指令允许主控继续发送数据
                                sb.append(Commands.getDataParameters(command));
                                // Here the piece is kept in sb and only the raw frame is cleared;
                                // onICCAccess fires once, with every piece, when the last frame
                                // arrives.
                                nextCall.onSDKReadyReceiveNext();
                                // Fires after the NextListener call, so the transport is told to
                                // continue before the client hears about the partial progress.
                                cmdCall.onGetNextPackage();
                                clearCommand();
                            }
                        }
                    } else {
                        // CRC check error.
                        cmdCall.onICCAccess(Commands.getCRCErrorMessage(), "");
                        clearAll();
                    }
                } else if (!isStreamMode()) {
                    // Lack of data.
                    cmdCall.onICCAccess(Commands.getReceiveLengthErrorMessage(), "");
                    clearAll();
                }
            }

        } else if (Commands.COPMMANDS[11].split(";")[2].equals(currentAction)) {
            // On Mag Card data command response received.
            // 收到刷卡返回命令的应答
            if (command.length() >= 6) {
                // Mag card replies follow the same multi-frame protocol as ICC access, except
                // there is no 500 ms pause before signalling the board.
                String hexStr = command.substring(2, 6);
                int dataLen = Util.hexToInt(hexStr);
                int totalLength = dataLen * 2 + 8;
                if (command.length() >= totalLength) {
                    if (Util.isCRCCorrect(command)) {
                        if (Util.haveNextPackageToSend(command)) {
                            // Have next command to be sent from mainboard.
                            // Read more data.
                            // 有后续命令需要主控发送  Read more data.
                            nextCall.onBoardReadyReceiveNext();
                            // The reset clears sb, so any partial mag card data collected so far
                            // is dropped.
                            clearAll();
                        } else {
                            if (Util.isPackageFinished(command)) {
                                // No more command to be received from mainboard.
                                // 此数据片已结束
                                sb.append(Commands.getDataParameters(command));
                                cmdCall.onMagCardData(Commands.getResponseMessage(command), sb.toString());
                                clearAll();
                            } else {
                                // This data package will continue sending in next command.
                                // 此数据片未结束，发送指令允许主控继续发送数据
                                sb.append(Commands.getDataParameters(command));
                                nextCall.onSDKReadyReceiveNext();
                                cmdCall.onGetNextPackage();
                                clearCommand();
                            }
                        }
                    } else {
                        // CRC check error.
                        cmdCall.onMagCardData(Commands.getCRCErrorMessage(), "");
                        clearAll();
                    }
                } else if (!isStreamMode()) {
                    // Lack of data.
                    cmdCall.onMagCardData(Commands.getReceiveLengthErrorMessage(), "");
                    clearAll();
                }
            }

        } else if (Commands.COPMMANDS[12].split(";")[2].equals(currentAction)) {
            //  收到磁卡数据上送的应答
        	Log.d("trackdebug", "TrackData length ="+command.length());
            // Track data uses the same header length rule: with a length field of 0x0005, 18 hex
            // characters are needed before the CRC is checked.
            if (command.length() >= 6) {
                String hexStr = command.substring(2, 6);
                int dataLen = Util.hexToInt(hexStr);
                int totalLength = dataLen * 2 + 8;
                if (command.length() >= totalLength) {
                    if (Util.isCRCCorrect(command)) {
                        // Unlike ICC access and mag card, a frame that is not the last one
                        // triggers no request here: its piece is kept and the branch waits for the
                        // board to send the next frame on its own.
                        if (Util.haveNextPackageToSend(command)) {
                            // Have next command to be sent from mainboard.
                            // 有后续命令需要主控发送
                            nextCall.onBoardReadyReceiveNext();
                            clearAll();
                        } else {
                        	Log.d("trackdebug", "TrackData is finiash?????");
                            if (Util.isPackageFinished(command)) {
                            	Log.d("trackdebug", "TrackData is finiash!!");
                                // No more command to be received from mainboard.
                                // 此数据片已结束
                                sb.append(Commands.getDataParameters(command));
                                cmdCall.onGetTrackData(Commands.getResponseMessage(command), sb.toString());
                                clearAll();
                            } else {
                            	Log.d("trackdebug", "TrackData is not finiash....");
                                // This data package will continue sending in next command.
                                // 此数据片未结束，sb追加内容，继续等待下一片数据的到来
                                sb.append(Commands.getDataParameters(command));
                                // Only the raw frame is cleared, so the next frame is parsed from
                                // the start of the buffer while sb keeps the earlier pieces.
                                clearCommand();
                            }
                        }
                    } else {
                        // CRC check error.
                        // CRC 不正确
                        cmdCall.onGetTrackData(Commands.getCRCErrorMessage(), "");
                        clearAll();
                    }
                } else if (!isStreamMode()) {
                    // Lack of data.
                    // 数据长度不够
                    cmdCall.onGetTrackData(Commands.getReceiveLengthErrorMessage(), "");
                    clearAll();
                }
            }

        } else if (Commands.COPMMANDS[13].split(";")[2].equals(currentAction)) {
            // On get encrypted password data command response received.
            // 收到获取加密密码数据命令的应答
            if (command.length() >= 6) {
                String hexStr = command.substring(2, 6);
                int dataLen = Util.hexToInt(hexStr);
                int totalLength = dataLen * 2 + 8;
                if (command.length() >= totalLength) {
                    // Encrypted data uses the same silent multi-frame collection as track data: no
                    // listener is notified between frames.
                    if (Util.isCRCCorrect(command)) {
                        if (Util.haveNextPackageToSend(command)) {
                            // Have next command to be sent from mainboard.
                            // 有后续命令需要主控发送
                            nextCall.onBoardReadyReceiveNext();
                            clearAll();
                        } else {
                            if (Util.isPackageFinished(command)) {
                                // No more command to be received from mainboard.
                                // 此数据片已结束
                                sb.append(Commands.getDataParameters(command));
                                // The caller receives all collected data pieces joined in arrival
                                // order, as hex.
                                cmdCall.onGetEncData(Commands.getResponseMessage(command), sb.toString());
                                clearAll();
                            } else {
                                // This data package will continue sending in next command.
                                // sb追加内容，继续等待下一片数据的到来
                                sb.append(Commands.getDataParameters(command));
                                clearCommand();
                            }
                        }
                    } else {
                        // CRC check error.
                        cmdCall.onGetEncData(Commands.getCRCErrorMessage(), "");
                        clearAll();
                    }
                } else if (!isStreamMode()) {
                    // Lack of data.
                    cmdCall.onGetEncData(Commands.getReceiveLengthErrorMessage(), "");
                    clearAll();
                }
            }

        } else if (Commands.COPMMANDS[14].split(";")[2].equals(currentAction)) {

            // On get transaction order command response received.
            // 收到生成交易订单命令的应答
            if (command.length() >= 6) {
                String hexStr = command.substring(2, 6);
                int dataLen = Util.hexToInt(hexStr);
                int totalLength = dataLen * 2 + 8;
                if (command.length() >= totalLength) {
                    // Transaction replies pass the multi-frame flow control like ICC access, but
                    // the final callback carries only the response message.
                    if (Util.isCRCCorrect(command)) {
                        if (Util.haveNextPackageToSend(command)) {
                            // Have next command to be sent from mainboard.
                            // 有后续命令需要主控发送
                            nextCall.onBoardReadyReceiveNext();
                            clearAll();
                        } else {
                            if (Util.isPackageFinished(command)) {
                                // No more command to be received from mainboard.
                                // 此数据片已结束
                                sb.append(Commands.getDataParameters(command));
                                // The pieces appended to sb are not passed on, and clearAll
                                // discards them right after this call.
                                cmdCall.onSetTransResponse(Commands.getResponseMessage(command));
                                clearAll();
                            } else {
                                // This data package will continue sending in next command.
                                // 此数据片未结束
                                sb.append(Commands.getDataParameters(command));
                                nextCall.onSDKReadyReceiveNext();
                                cmdCall.onGetNextPackage();
                                clearCommand();
                            }
                        }
                    } else {
                        // CRC check error.
                        cmdCall.onSetTransResponse(Commands.getCRCErrorMessage());
                        // On a CRC error only the CRC error message is passed; this callback has
                        // no data argument.
                        clearAll();
                    }
                } else if (!isStreamMode()) {
                    // Lack of data.
                    cmdCall.onSetTransResponse(Commands.getReceiveLengthErrorMessage());
                    // Short frames outside stream mode end the exchange here, after reporting the
                    // length error.
                    clearAll();
                }
            }

        }

    }

    /**
     * True keeps incomplete frames buffered until more bytes arrive. False makes the first
     * incomplete parse final, reported as a length error.
     */
    public abstract boolean isStreamMode();

    /**
     * Must return the hex text of the frame gathered so far. Each branch calls length() on it
     * right away, so it must not be null while cmdCall is set.
     */
    public abstract String getCommand();

    /**
     * Must empty only the raw frame buffer. The pieces in sb depend on surviving this call between
     * frames.
     */
    public abstract void clearCommand();

    /**
     * 获取终端版本号命令
     */
    public abstract void cmdGetTerminalVersion();

    /**
     * 获取终端序列号命令
     */
    public abstract void cmdGetTerminalSN();

    /**
     * 设置终端序列号命令
     */
    public abstract void cmdSetTerminalSN(String sn);

    /**
     * 检测剩余电量命令
     */
    public abstract void cmdDetectBattery();

    /**
     * 设置休眠时间命令
     */
    public abstract void cmdSetSleepTimer(String sleepTime);

    /**
     * 检测IC卡状态命令
     */
    public abstract void cmdICCStatus();

    /**
     * IC卡上电命令
     */
    public abstract void cmdICCPowerOn();

    /**
     * IC卡下电命令
     */
    public abstract void cmdICCPowerOff();

    /**
     * IC卡访问命令
     */
    public abstract void cmdICCAccess(String aPDU);

    /**
     * 放弃操作命令
     */
    public abstract void cmdGiveUpAction();

    /**
     * 生成交易订单命令
     */
    public abstract void cmdSetTransResponse(String sequence, String arqc);

    /**
     * 获取刷卡数据
     */
    public abstract void cmdGetMagCard();

    /**
     * 获取加密的密码数据
     */
    public abstract void cmdGetEncData(String seed);
    /**
     * 获取磁卡数据
     */
    public abstract void cmdGetTrackData(String seed);
}
