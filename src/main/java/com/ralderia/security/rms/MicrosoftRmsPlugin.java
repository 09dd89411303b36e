/*
 * Connects protected .ppdf files to the reader. createDocument calls loadFile, which has the
 * engine's encryptFileAsync write the opened file to a temp cache path; RmsDownloadTask then
 * stores that path in the listener's DocSettings, and loadFileAsync later copies or converts the
 * cache back to a .ppdf or .pdf and clears the cache. The native side calls execute/handleCommand
 * with numbered commands that run RmsManager's stream, key, licence and identity operations,
 * passing values in numbered AppParams slots. The can* checks read an access-right bit mask in
 * which bit 1 grants every mask-based right, and some also consult the open document. When
 * licensed, a red diagonal watermark is drawn over pages whose engine holds a policy.
 */
package com.ralderia.security.rms;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.DocumentLoader;
import com.ralderia.app.common.ResultListener;
import com.ralderia.app.listener.DocListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.PageCapability;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.license.LicenseManager;
import com.ralderia.view.filebrowser.adapter.FileHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the loader, page-capability and document-event interfaces; the interface methods at
 * the top only forward to the named methods further down.
 */
public class MicrosoftRmsPlugin implements DocumentLoader, PageCapability, DM_Document.EventHandler
{
    /**
     * Created once in the constructor and not reassigned in this class; every engine call below
     * goes through getEngine(), which returns it.
     */
    private RmsManager rmsManager;

    // 菜单项标题资源ID
    private final int[] menuTitleIds = { AppResource.getIdentifier(AppResource.R2.string, "menu_more_item_rms", R.string.menu_more_item_rms) };

    public MicrosoftRmsPlugin()
    {
        rmsManager = new RmsManager();
    }

    // PageCapability under the plugin's names; the checks take the access-right mask.
    @Override
    public String getName()
    {
        return getModuleName();
    }

    /**
     * Forwards isPasswordRequired, which returns false, so this is false.
     */
    @Override
    public boolean isReady()
    {
        return isPasswordRequired();
    }

    @Override
    public int execute(int command, AppParams inParam, AppParams rtnParam)
    {
        return handleCommand(command, inParam, rtnParam);
    }

    @Override
    public void draw(Canvas canvas)
    {
        drawOverlay(canvas);
    }

    @Override
    public void runTask(ResultListener<Void, Void, Void> listener)
    {
        // onBeforeTask has an empty body here, so the listener passed in is not called back.
        onBeforeTask(listener);
    }

    /**
     * Each capability maps to one access check as written, for example isEditable to
     * canRotatePages, isDeletable to canAssemblePages and isSearchable to canModifyAnnotations.
     */
    @Override
    public boolean isEnabled(int accessRight)
    {
        return canViewDocument(accessRight);
    }

    @Override
    public boolean isPrintable(int accessRight)
    {
        return canPrintDocument(accessRight);
    }

    @Override
    public boolean isCopyable(int accessRight)
    {
        return canCopyContent(accessRight);
    }

    @Override
    public boolean isExportable(int accessRight)
    {
        return canExtractPages(accessRight);
    }

    @Override
    public boolean isEditable(int accessRight)
    {
        return canRotatePages(accessRight);
    }

    @Override
    public boolean isDeletable(int accessRight)
    {
        return canAssemblePages(accessRight);
    }

    @Override
    public boolean isExecutable(int accessRight)
    {
        return canFillForms(accessRight);
    }

    @Override
    public boolean isSharable(int accessRight)
    {
        return canAddComments(accessRight);
    }

    @Override
    public boolean isSavable(int accessRight)
    {
        return canEditContents(accessRight);
    }

    @Override
    public boolean isSearchable(int accessRight)
    {
        return canModifyAnnotations(accessRight);
    }

    /**
     * Lifecycle callbacks each forward to a single RmsManager call; onPause does nothing.
     */
    public void onDocumentOpened(DM_Document doc)
    {
        rmsManager.resetForDocument(doc);
    }

    public void onDocumentClosed(int fileOpenedMode)
    {
        // startDecryption runs on every close; fileOpenedMode is not read.
        rmsManager.startDecryption();
    }

    public void onStart()
    {
        rmsManager.cleanup();
    }

    public void onPause()
    {
    }

    public void onStop()
    {
        rmsManager.clearCache();
    }

    public RmsManager getEngine()
    {
        return rmsManager;
    }

    /**
     * The engine's part of this handler's security events (category 3): protecting (type 3) and
     * removing the protection of a decrypted copy (type 4) write the document as it is to the
     * cache file in mNM; loadFileAsync makes the .ppdf or .pdf of it once the document closes.
     * Protection kept inside a PDF (type 2) is the native engine's and fails here.
     */
    @Override
    public boolean onEvent(DM_Document document, int category, DM_Event event)
    {
        // Only category 3 with type 3 or 4 and a target path is handled; any other event returns
        // false without touching a file.
        if (category != 3 || (event.mType != 3 && event.mType != 4) || event.mNM == null)
        {
            return false;
        }
        // The old copy is set aside, not deleted, until the save is known to have worked.
        File target = new File(event.mNM), kept = new File(event.mNM + ".old");
        // renameTo's result is not read, so if no old copy existed, the restore after a failed
        // save has nothing to bring back.
        target.renameTo(kept);
        // save's own return value is not used; success is judged only by whether the target exists
        // as a file afterwards.
        document.save(event.mNM, null);
        if (!target.isFile())
        {
            kept.renameTo(target);
            return false;
        }
        kept.delete();
        // The file is to be written out when the document closes.
        document.getFileDescriptor().modified = true;
        return true;
    }

    public boolean isPasswordRequired()
    {
        return false;
    }

    /**
     * 判断是否有访问文档的权限
     * 
     * @param accessRight
     *            - 权限标志位
     * @return 是否可以访问文档
     */
    public boolean canViewDocument(int accessRight)
    {
        // Viewing depends on bit 1 alone, and that same bit makes every other mask-based check
        // below true.
        return (accessRight & 1) != 0;
    }

    /** 判断RMS插件是否可打开该文件 */
    @Override
    public boolean canOpen(String fileName)
    {
        String ext = FileUtil.getExtension(fileName);
        // Case-insensitive; plain .pdf files are the engine's own.
        return "PPDF".equalsIgnoreCase(ext);
    }

    /**
     * 创建一个文档对象
     */
    @Override
    public DocSettings createDocument(String filePath, DocListener param)
    {
        // The protected file is first decrypted to its cache copy (the reader calls this on its
        // loading thread); that gives param its settings.
        if (param != null)
        {
            // For a .pdf path loadFile starts nothing; otherwise RmsDownloadTask sets param's
            // DocSettings when the engine reports success.
            loadFile(filePath, param);
        }
        DocSettings doc = null;

        // A null param, or one that holds neither file access nor settings after loadFile, makes
        // this return null.
        if (param != null && (param.getFileAccess() != null || param.getDocSettings() != null))
        {
            doc = param.getDocSettings();
            if (doc == null)
            {
                // With only file access known, a fresh DocSettings carries the path; settings
                // already on param are reused as they are and get the file access added.
                doc = new DocSettings();
                doc.fileName = filePath;
            }
            if (param.getFileAccess() != null)
            {
                doc.fileAccess = param.getFileAccess();
            }
        }

        return doc;
    }

    // 获取访问权限

    public boolean canAddComments(int accessRight)
    {
        // Example: a mask of 0x20 gives true, 0x04 alone gives false, and any mask with bit 1
        // gives true.
        return (accessRight & 1) != 0 || (accessRight & 0x20) != 0;
    }

    public boolean canPrintDocument(int accessRight)
    {
        // Mask 0x24 allows printing and comments but not copying, which needs 0x200.
        return (accessRight & 1) != 0 || (accessRight & 4) != 0;
    }

    public boolean canExtractPages(int accessRight)
    {
        return (accessRight & 1) != 0 || (accessRight & 0x10) != 0;
    }

    public boolean canCopyContent(int accessRight)
    {
        return (accessRight & 1) != 0 || (accessRight & 0x200) != 0;
    }

    public boolean canModifyAnnotations(int accessRight)
    {
        // A share-review document is refused whatever the mask; otherwise the test uses bits 1 or
        // 0x20, the same bits as canAddComments.
        if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument().isShareReviewFile())
        {
            return false;
        }
        return (accessRight & 1) != 0 ? true : (accessRight & 0x20) != 0;
    }

    public boolean canEditContents(int accessRight)
    {
        // The mask is not read in this method; after the share-review refusal, the open document's
        // own annotate, form-fill or modify-contents permission is enough to give true.
        if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument().isShareReviewFile())
        {
            return false;
        }
        if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument().canAddAnnot())
        {
            return true;
        }
        else if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument().canFillForm())
        {
            return true;
        }
        else if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument().canModifyContents())
        {
            return true;
        }
        return false;
    }

    public boolean canAssemblePages(int accessRight)
    {
        // Assembling needs bit 0x400 or bit 1.
        return (accessRight & 1) != 0 || (accessRight & 0x400) != 0;
    }

    public boolean canRotatePages(int accessRight)
    {
        // The share-review refusal comes first; then bit 8 or bit 1 allows rotation.
        if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument().isShareReviewFile())
        {
            return false;
        }
        return (accessRight & 1) != 0 ? true : (accessRight & 8) != 0;
    }

    public boolean canFillForms(int accessRight)
    {
        // The share-review refusal comes first; then bit 0x100 or bit 1 allows form filling.
        if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument().isShareReviewFile())
        {
            return false;
        }
        return (accessRight & 1) != 0 ? true : (accessRight & 0x100) != 0;
    }

    public boolean isRightsOwner()
    {
        // This null check has to stay first, because every later guard dereferences the document.
        if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument() == null)
        {
            return false;
        }

        if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument().haveXfaForm())
        {
            return false;
        }

        if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument().isShareReviewFile())
        {
            return false;
        }

        // With the feature flags off, the answer is false whatever the document allows.
        if (!AppHub.getInstance().getFeatureFlags().isEnabled())
        {
            return false;
        }

        // Both owner paths return the same licence check, for the reader's activity. A document
        // that is neither upgradable nor owner gives false.
        if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument().canUpgradeToOwner())
        {
            boolean retHasLicense = LicenseManager.requiresActivation(AppHub.getInstance().getReaderManager().getMainFrame().getActivity());
            return retHasLicense;
        }
        else
        {
            if (AppHub.getInstance().getReaderManager().getDocViewer().getDocument().isOwner())
            {
                boolean retHasLicense = LicenseManager.requiresActivation(AppHub.getInstance().getReaderManager().getMainFrame().getActivity());
                return retHasLicense;
            }
            else
            {
                return false;
            }
        }

    }

    /** 获取Rms插件模块名称 */
    public String getModuleName()
    {
        // The same string is stored as DocSettings.title by RmsDownloadTask.
        return "MicrosoftRms";
    }

    /**
     * Paint and text lines are built on the first drawWatermark call and reused afterwards; null
     * means nothing has been drawn yet.
     */
    private Paint mWaterMarkPaint = null;
    private ArrayList<String> mWaterMarkText = null;
    /**
     * Offsets apply in the scaled and rotated canvas frame, not in page pixels.
     */
    private float mWaterMarkX = 100;// 水印位置
    private float mWaterMarkY = 0;// 水印位置
    private float mWaterMarkRate = 10;// 水印缩放倍数

    /** 显示RMS水印 */
    public void drawOverlay(Canvas canvas)
    {
        // Both a licence and an engine policy are needed; without either one, nothing is drawn.
        if (LicenseManager.isLicensed())
        {
            if (getEngine().hasPolicy())
            {
                // 绘制水印
                drawWatermark(canvas);
            }
        }
    }

    private int rmsCipherOutput(AppParams inParam, AppParams rtnParam)
    {
        // Slot 1 holds the decrypt direction and slot 2 the source bytes.
        Boolean decrypt = (Boolean) inParam.getValue(1);
        byte[] src = (byte[]) inParam.getValue(2);
        RmsByteBuffer byteBuffer = new RmsByteBuffer();
        int result = getEngine().beginStream(decrypt, src, byteBuffer);
        // A positive beginStream result means success. That result goes to slot 3, the buffer
        // offset and length to slots 1 and 2, and the data bytes to slot 4 only when decrypting; 0
        // is returned on success and 1 otherwise.
        if (result > 0)
        {
            rtnParam.setValue(1, byteBuffer.offset);
            rtnParam.setValue(2, byteBuffer.length);
            rtnParam.setValue(3, result);
            if (decrypt)
            {
                rtnParam.setValue(4, byteBuffer.data);
            }
            return 0;
        }
        else
        {
            return 1;
        }
    }

    private int rmsEncryptBlock(AppParams inParam, AppParams rtnParam)
    {
        // Slot 1 is the block index and slot 2 its bytes; a null result from the engine returns 1
        // and leaves rtnParam unset.
        Integer index = (Integer) inParam.getValue(1);
        byte[] block = (byte[]) inParam.getValue(2);

        byte[] ret = getEngine().encryptStream(index, block);
        if (ret != null)
        {
            rtnParam.setValue(1, ret);

            return 0;
        }
        else
        {
            return 1;
        }
    }

    private int rmsDecryptBlock(AppParams inParam, AppParams rtnParam)
    {
        Integer index = (Integer) inParam.getValue(1);
        byte[] block = (byte[]) inParam.getValue(2);

        // Same slot layout and return codes as rmsEncryptBlock, using decryptStream.
        byte[] ret = getEngine().decryptStream(index, block);
        if (ret != null)
        {
            rtnParam.setValue(1, ret);

            return 0;
        }
        else
        {
            return 1;
        }
    }

    private int rmsGetKeyStatus(AppParams inParam, AppParams rtnParam)
    {
        Integer index = (Integer) inParam.getValue(1);

        // releaseKey's value is returned unchanged, so its codes reach the caller directly and
        // rtnParam stays unused.
        return getEngine().releaseKey(index);
    }

    private int rmsGetKey(AppParams inParam, AppParams rtnParam)
    {
        Integer index = (Integer) inParam.getValue(1);

        byte[] ret = getEngine().readWrapperAsset(index);
        // Slot 1 is written before the null test, so on failure the caller finds null there along
        // with return code 1.
        rtnParam.setValue(1, ret);
        if (ret != null)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    private int rmsGetLicense(AppParams inParam, AppParams rtnParam)
    {
        // No input slot is read; slot 1 gets the engine's data, or null with return code 1.
        byte[] ret = getEngine().getDwmData();
        rtnParam.setValue(1, ret);
        if (ret != null)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    private int rmsGetIdentity(AppParams inParam, AppParams rtnParam)
    {
        // Same pattern as rmsGetLicense, with a string.
        String ret = getEngine().getOwner();
        rtnParam.setValue(1, ret);
        if (ret != null)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    private int rmsGetToken(AppParams inParam, AppParams rtnParam)
    {
        String ret = getEngine().getIssuedTo();
        rtnParam.setValue(1, ret);
        if (ret != null)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    private int showUnsupportedExtension()
    {
        String strMessage = AppResource.getString("rv_security_rms_ext_unsupport", R.string.rv_security_rms_ext_unsupport);
        // Returns 0 after showing the message, whatever the dialog does.
        AppHub.getInstance().getDialogManager().showMessage(strMessage);
        return 0;
    }

    private int rmsRightExtension(AppParams inParam, AppParams rtnParam)
    {
        // Slot 0 selects a dry run; a null value there throws when unboxed.
        Boolean dryRun = (Boolean) inParam.getValue(0);
        if (dryRun)
        {
            // A dry run only returns the engine's extension data in slot 0 and shows nothing.
            rtnParam.setValue(0, getEngine().getExtensionData());
            return 0;
        }
        else
        {
            RmsUtils.logDebug("rmsRightExtension " + inParam.getValue(1));
            // Request fields come from inParam slots 1-6. A wrong type throws
            // ClassCastException. Missing codes default to -1 and the negative-button flag to
            // false, while the strings may stay null.
            Integer requestCode = (Integer) inParam.getValue(1);
            if (requestCode == null)
            {
                requestCode = -1;
            }
            RmsUtils.logDebug("rmsRightExtension " + inParam.getValue(2));
            Integer resultCode = (Integer) inParam.getValue(2);
            if (resultCode == null)
            {
                resultCode = -1;
            }
            RmsUtils.logDebug("rmsRightExtension " + inParam.getValue(3));
            String message = (String) inParam.getValue(3);
            RmsUtils.logDebug("rmsRightExtension " + inParam.getValue(4));
            String extData = (String) inParam.getValue(4);
            RmsUtils.logDebug("rmsRightExtension " + inParam.getValue(5));
            String posButtonText = (String) inParam.getValue(5);
            RmsUtils.logDebug("rmsRightExtension " + inParam.getValue(6));
            Boolean hasNegButton = (Boolean) inParam.getValue(6);
            if (hasNegButton == null)
            {
                hasNegButton = false;
            }
            RmsRequestParams requestParams = new RmsRequestParams(requestCode, resultCode, message, extData, posButtonText, hasNegButton);
            // The engine's return value is passed back to the caller unchanged.
            return getEngine().showUnsupportedExtension(requestParams);
        }
    }

    public int handleCommand(int command, AppParams inParam, AppParams rtnParam)
    {
        int retValue;
        // Commands 1 to 10 each map to one handler; any other number returns 1, the value most
        // handlers use for failure.
        switch (command)
        {
            case 1:
                retValue = rmsCipherOutput(inParam, rtnParam);
                break;
            case 2:
                retValue = rmsEncryptBlock(inParam, rtnParam);
                break;
            case 3:
                retValue = rmsDecryptBlock(inParam, rtnParam);
                break;
            case 4:
                retValue = rmsGetKeyStatus(inParam, rtnParam);
                break;
            case 5:
                retValue = rmsGetKey(inParam, rtnParam);
                break;
            case 6:
                retValue = rmsGetLicense(inParam, rtnParam);
                break;
            case 7:
                retValue = rmsGetIdentity(inParam, rtnParam);
                break;
            case 8:
                retValue = rmsGetToken(inParam, rtnParam);
                break;
            case 9:
                retValue = rmsRightExtension(inParam, rtnParam);
                break;
            case 10:
                retValue = showUnsupportedExtension();
                break;
            default:
                retValue = 1;
                break;
        }
        return retValue;
    }

    @Override
    public void loadFile(String filePath, DocListener param)
    {
        String fileExt = FileUtil.getExtension(filePath);
        // A .pdf path, in any letter case, starts no task.
        if ("PDF".equalsIgnoreCase(fileExt))
        {
            return;
        }

        // The engine chooses the temp cache path; if ClickThrottle.isEmpty reports it empty,
        // nothing starts.
        String fullName = getEngine().getTempFile(filePath, true);
        if (ClickThrottle.isEmpty(fullName))
        {
            return;
        }
        try
        {
            // Argument order matters: the task's filePath field receives the temp path and its
            // fileName field the original path. An exception is only printed, so param then gets
            // no settings.
            getEngine().encryptFileAsync(filePath, fullName, new RmsDownloadTask(this, fullName, filePath, param));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * doc.password holds the cache copy's path, and pageCount together with viewMode picks the
     * output. Every return path calls finishLoading on param once.
     */
    @Override
    public void loadFileAsync(boolean success, String filePath, DocListener param, DocSettings doc)
    {
        // 未成功时直接结束
        if (!success)
        {
            AppHub.getInstance().getStateHolder().finishLoading(param);
            return;
        }

        if (doc == null)
        {
            AppHub.getInstance().getStateHolder().finishLoading(param);
            return;
        }

        // 缓存目录不存在时直接结束
        String fileLogDir = AppHub.getInstance().getContext().getCacheDir() + "/pfile";
        if (!new File(fileLogDir).exists())
        {
            AppHub.getInstance().getStateHolder().finishLoading(param);
            return;
        }

        // 如果没修改，只清理缓存
        if (!doc.modified)
        {
            getEngine().deleteCacheForDescriptor(doc);
            AppHub.getInstance().getStateHolder().finishLoading(param);
            return;
        }

        // RmsDownloadTask sets both values to 2, so its settings reach the pageCount 2, viewMode 2
        // branch; values outside 1 and 2 write nothing and fall through to cleanup.
        int pageCount = doc.pageCount;
        int viewMode = doc.viewMode;
        if (pageCount == 1)
        {
            if (viewMode == 1)
            {
                // The cache is copied over the listener's path only when the cache path is set and
                // differs from filePath.
                if (!filePath.equals(doc.password) && doc.password != null)
                {
                    if (param.getFilePath() != null)
                    {
                        FileHelper.copyFile(new File(doc.password), new File(param.getFilePath()));
                    }
                }
            }
            else if (viewMode == 2)
            {
                try
                {
                    // getAvailablePath supplies a free name based on the cache path;
                    // RmsConvertCallback later copies that file to a .ppdf beside the opened file.
                    File tempFile = new File(FileUtil.getAvailablePath(doc.password));
                    tempFile.createNewFile();
                    getEngine().decryptFileAsync(doc.password, tempFile.getPath(), new RmsConvertCallback(this, param, tempFile, doc));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (pageCount == 2)
        {
            if (viewMode == 1)
            { // ppdf转pdf
                // Example: /docs/a.ppdf becomes /docs/a.pdf, and if that file exists,
                // getAvailablePath supplies a free name instead.
                String resultPdfPath = FileUtil.replaceExtension(param.getFilePath(), ".pdf");
                File saveFile = new File(resultPdfPath);
                if (saveFile.exists())
                {
                    saveFile = new File(FileUtil.getAvailablePath(resultPdfPath));
                }
                if (FileHelper.copyFile(new File(doc.password), saveFile))
                {
                    AppHub.getInstance().getPlugins().onFileRenamed(false, saveFile.getPath(), param.getFilePath());
                    // The original is deleted only when the .pdf name differs from it, so an
                    // opened .pdf is kept and the copy gets a new name.
                    if (!resultPdfPath.equals(param.getFilePath()))
                    {
                        FileHelper.deleteFile(param.getFilePath());
                    }
                    // param now points at the written file with its settings cleared, and
                    // doc.subject records the new path.
                    param.setFilePath(saveFile.getPath());
                    param.setFileName(saveFile.getName());
                    param.setDocSettings((DocSettings) null);
                    doc.subject = saveFile.getPath();
                }
            }
            else if (viewMode == 2)
            {
                try
                {
                    // RmsExportCallback copies the engine's output from this temp file to the
                    // .ppdf path when the engine reports success.
                    File tempFile = new File(FileUtil.getAvailablePath(doc.password));
                    tempFile.createNewFile();
                    getEngine().decryptFileAsync(doc.password, tempFile.getPath(), new RmsExportCallback(this, param, tempFile));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Reached after every branch, including pageCount and viewMode pairs that match none of
        // them.
        getEngine().deleteCacheForDescriptor(doc);
        AppHub.getInstance().getStateHolder().finishLoading(param);
    }

    /** 绘制水印 */
    private void drawWatermark(Canvas canvas)
    {
        // 设置水印字体内容
        if (mWaterMarkPaint == null)
        {
            // The text size equals mWaterMarkRate, which also sets the line spacing and divides
            // the scale.
            mWaterMarkPaint = new Paint();
            mWaterMarkPaint.setColor(Color.RED);
            mWaterMarkPaint.setAlpha(128);
            mWaterMarkPaint.setTextSize(mWaterMarkRate);
            mWaterMarkPaint.setAntiAlias(true);

            mWaterMarkText = new ArrayList<String>();
            mWaterMarkText.add("This RMS protected document is displayed using");
            mWaterMarkText.add("the Examplesoft RMS Plug-in for Examplesoft MobilePDF.");
            mWaterMarkText.add(" ");
            mWaterMarkText.add("To purchase the Examplesoft RMS Plug-in, Please contact Examplesoft by:");
            mWaterMarkText.add("1) Phone:+1-555-0100");
            mWaterMarkText.add("2) Email:sales@examplesoft.example");
        }
        // 绘制水印
        canvas.save();
        PageView curPage = AppHub.getInstance().getReaderManager().getDocViewer().getPageView(AppHub.getInstance().getReaderManager().getDocViewer().getCurrentPageIndex());
        // Scale is the page view's width/30 and height/30, each divided by the text size of 10.
        // Example: 90 and 600 give 3 and 20, so the scale is 0.3 by 2.0.
        float x = curPage.getPageWidth() / 30.0f;
        float y = curPage.getPageHeight() / 30.0f;
        canvas.scale(x / mWaterMarkRate, y / mWaterMarkRate);
        // The rotation happens inside the scaled frame; restore below undoes both the scale and
        // the rotation for later drawing on the canvas.
        canvas.rotate(45);
        for (int i = 0; i < mWaterMarkText.size(); i++)
        {
            // Lines step by 1.5 times the text size, or 15 units, so the fourth line (i = 3) sits
            // at y 45 before scaling.
            canvas.drawText(mWaterMarkText.get(i), mWaterMarkX, mWaterMarkY + i * mWaterMarkRate * 1.5f, mWaterMarkPaint);
        }
        canvas.restore();
    }

    public void onBeforeTask(ResultListener<java.lang.Void, java.lang.Void, java.lang.Void> listener)
    {
    }

}
