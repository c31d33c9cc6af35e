/*
 * Holds one page of a newspaper, linked to its newspaper by NewspaperId, with counts, size, issuer
 * details, and the ids and paths of its picture and PDF files. ParseJson fills the fields from a
 * JSON object through their setters, reading the scalar fields first and the four file paths last.
 * A JSONException from any missing key stops the copy at that key, is printed and swallowed, and
 * leaves the later fields with their earlier values.
 */
package sense.support.v1.DataProvider.Newspaper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

public class NewspaperPage {
    private int NewspaperPageId;
    private int NewspaperId;
    private String NewspaperPageName;
    /**
     * Kept as text and read with getString, so a page number is stored as given rather than
     * converted to a number.
     */
    private String NewspaperPageNo;
    private int ArticleCount;
    private int PicCount;
    private String Editor;
    private Date CreateDate;
    /**
     * These two ids are read in the middle of ParseJson, while the matching paths come at its end.
     * A missing path key can therefore leave new ids beside old paths.
     */
    private int PdfUploadFileId;
    private int PicUploadFileId;
    private int Sort;
    private int State;
    /**
     * PageWidth and PageHeight are taken from JSON as given, with no range check, and stay 0 if
     * parsing stops before them.
     */
    private int PageWidth;
    private int PageHeight;
    private String IssueDepartment;
    private String Issuer;
    private String PicUploadFilePath;
    private String PicUploadFileCompressPath1;
    private String PicUploadFileWatermarkPath2;
    private String PdfUploadFilePath;

    /**
     * Sets only the page id; ParseJson later overwrites it with the "NewspaperPageId" value.
     */
    public NewspaperPage(int rowid) {
        this.NewspaperPageId = rowid;
    }

    /**
     * Leaves every field at 0 or null until setters or ParseJson fill it.
     */
    public NewspaperPage() {
    }

    public int getNewspaperPageId() {
        return NewspaperPageId;
    }

    public void setNewspaperPageId(int newspaperPageId) {
        NewspaperPageId = newspaperPageId;
    }

    public int getNewspaperId() {
        return NewspaperId;
    }

    public void setNewspaperId(int newspaperId) {
        NewspaperId = newspaperId;
    }

    public String getNewspaperPageName() {
        return NewspaperPageName;
    }

    public void setNewspaperPageName(String newspaperPageName) {
        NewspaperPageName = newspaperPageName;
    }

    public String getNewspaperPageNo() {
        return NewspaperPageNo;
    }

    public void setNewspaperPageNo(String newspaperPageNo) {
        NewspaperPageNo = newspaperPageNo;
    }

    public int getArticleCount() {
        return ArticleCount;
    }

    public void setArticleCount(int articleCount) {
        ArticleCount = articleCount;
    }

    public int getPicCount() {
        return PicCount;
    }

    public void setPicCount(int picCount) {
        PicCount = picCount;
    }

    public String getEditor() {
        return Editor;
    }

    public void setEditor(String editor) {
        Editor = editor;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    public int getPdfUploadFileId() {
        return PdfUploadFileId;
    }

    public void setPdfUploadFileId(int pdfUploadFileId) {
        PdfUploadFileId = pdfUploadFileId;
    }

    public int getPicUploadFileId() {
        return PicUploadFileId;
    }

    public void setPicUploadFileId(int picUploadFileId) {
        PicUploadFileId = picUploadFileId;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getPageWidth() {
        return PageWidth;
    }

    public void setPageWidth(int pageWidth) {
        PageWidth = pageWidth;
    }

    public int getPageHeight() {
        return PageHeight;
    }

    public void setPageHeight(int pageHeight) {
        PageHeight = pageHeight;
    }

    public String getIssueDepartment() {
        return IssueDepartment;
    }

    public void setIssueDepartment(String issueDepartment) {
        IssueDepartment = issueDepartment;
    }

    public String getIssuer() {
        return Issuer;
    }

    public void setIssuer(String issuer) {
        Issuer = issuer;
    }


    public String getPicUploadFilePath() {
        return PicUploadFilePath;
    }

    public void setPicUploadFilePath(String picUploadFilePath) {
        PicUploadFilePath = picUploadFilePath;
    }

    public String getPicUploadFileCompressPath1() {
        return PicUploadFileCompressPath1;
    }

    public void setPicUploadFileCompressPath1(String picUploadFileCompressPath1) {
        PicUploadFileCompressPath1 = picUploadFileCompressPath1;
    }

    public String getPicUploadFileWatermarkPath2() {
        return PicUploadFileWatermarkPath2;
    }

    public void setPicUploadFileWatermarkPath2(String picUploadFileWatermarkPath2) {
        PicUploadFileWatermarkPath2 = picUploadFileWatermarkPath2;
    }

    public String getPdfUploadFilePath() {
        return PdfUploadFilePath;
    }

    public void setPdfUploadFilePath(String pdfUploadFilePath) {
        PdfUploadFilePath = pdfUploadFilePath;
    }

    /**
     * For example, if "Issuer" is absent, NewspaperPageId through IssueDepartment take new values,
     * while Issuer and all four paths keep theirs.
     */
    public void ParseJson(JSONObject json) {
        try {
            setNewspaperPageId(json.getInt("NewspaperPageId"));
            setNewspaperId(json.getInt("NewspaperId"));
            setNewspaperPageName(StringUtils.filterNull(json.getString("NewspaperPageName")));
            setNewspaperPageNo(StringUtils.filterNull(json.getString("NewspaperPageNo")));
            setArticleCount(json.getInt("ArticleCount"));
            setPicCount(json.getInt("PicCount"));
            setEditor(StringUtils.filterNull(json.getString("Editor")));
            // The date string passes through StringUtils.filterNull before
            // DateTimeHelper.ParseStringToDate, the same chain the other record types use.
            setCreateDate(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(json.getString("CreateDate"))));
            setPdfUploadFileId(json.getInt("PdfUploadFileId"));
            setPicUploadFileId(json.getInt("PicUploadFileId"));
            setSort(json.getInt("Sort"));
            setState(json.getInt("State"));
            setPageWidth(json.getInt("PageWidth"));
            setPageHeight(json.getInt("PageHeight"));
            setIssueDepartment(StringUtils.filterNull(json.getString("IssueDepartment")));
            setIssuer(StringUtils.filterNull(json.getString("Issuer")));
            // The picture path and its two derived paths, then the PDF path, are read last, each
            // through filterNull.
            setPicUploadFilePath(StringUtils.filterNull(json.getString("PicUploadFilePath")));
            setPicUploadFileCompressPath1(StringUtils.filterNull(json.getString("PicUploadFileCompressPath1")));
            setPicUploadFileWatermarkPath2(StringUtils.filterNull(json.getString("PicUploadFileWatermarkPath2")));
            setPdfUploadFilePath(StringUtils.filterNull(json.getString("PdfUploadFilePath")));
        } catch (JSONException ex) {
            // The exception is printed only, so the caller gets no signal that the page is partly
            // filled.
            ex.printStackTrace();
        }
    }
}
