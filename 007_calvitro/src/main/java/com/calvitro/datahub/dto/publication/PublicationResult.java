package com.calvitro.datahub.dto.publication;

import static com.calvitro.datahub.runtime.domain.PublicationActionStatusType.COMPLETE_W_ERRORS;
import static com.calvitro.datahub.runtime.domain.PublicationActionStatusType.FAILURE;
import static com.calvitro.datahub.runtime.domain.PublicationActionStatusType.SUCCESS;

import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * What a target system reports at the end of a publication: a crash report if the publication failed as a whole,
 * otherwise the errors of single items, none if it succeeded. Its XML type name differs from the one of its subclass
 * {@link com.calvitro.datahub.api.dto.PublicationResult}.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "publicationResultData")
public class PublicationResult {

	private String crashReport;
	private List<? extends ErrorData> exportErrorDatas = new ArrayList<>();

	public String getCrashReport() {
		return crashReport;
	}

	public void setCrashReport(final String crashReport) {
		this.crashReport = crashReport;
	}

	public List<? extends ErrorData> getExportErrorDatas() {
		return exportErrorDatas;
	}

	public void setExportErrorDatas(final List<? extends ErrorData> exportErrorDatas) {
		this.exportErrorDatas = exportErrorDatas;
	}

	/**
	 * @return FAILURE with a crash report, else COMPLETE_W_ERRORS with errors, else SUCCESS
	 */
	public PublicationActionStatusType getStatus() {
		return isFailure() ? FAILURE : isCompleteWithErrors() ? COMPLETE_W_ERRORS : SUCCESS;
	}

	public boolean isFailure() {
		return crashReport != null;
	}

	public boolean isCompleteWithErrors() {
		return !isFailure() && exportErrorDatas != null && !exportErrorDatas.isEmpty();
	}

	public boolean isSuccess() {
		return getStatus() == SUCCESS;
	}
}
