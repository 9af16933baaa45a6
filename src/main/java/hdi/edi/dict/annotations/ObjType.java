/*
 * Catalogues the object types described in a data dictionary, each constant carrying an optional
 * display name, an optional link anchor and an optional primary code type. Methods derive from the
 * constant alone its display name, link anchor, "dict-" shortcode, EDI segment id, transaction
 * type, base type, variant and backing model class. getTypeForTran swaps a generic type for a
 * transaction-specific one, given the field being described and the transaction type. No mutable
 * state is held; every method is a pure lookup on the constant.
 */
package hdi.edi.dict.annotations;

import hdi.aws.ConversionRequest;
import hdi.aws.InOutKey;
import hdi.codeent.CodeDesc;
import hdi.codeent.CodeEntity;
import hdi.codeent.PrimaryCodeType;
import hdi.codeent.Procedure;
import hdi.edi.EdiTransaction;
import hdi.edi.dict.VariantType;
import hdi.edi.ediwriter.EdiGenClaimRequest;
import hdi.edi.ediwriter.EdiGenPaymentRequest;
import hdi.edi.ediwriter.EdiGenRequest;
import hdi.edi.fileinfo.FileInfo;
import hdi.edi.parser.TransactionType;
import hdi.edi.validation.SourceLocation;
import hdi.edi.validation.ValidationIssue;
import hdi.model.Amount;
import hdi.model.Attachment;
import hdi.model.DateTimePeriod;
import hdi.model.ErrorInfo;
import hdi.model.LineAdjudication;
import hdi.model.Note;
import hdi.model.Quantity;
import hdi.model.Reference;
import hdi.model.claim.Claim;
import hdi.model.claim.ConditionsIndicator;
import hdi.model.claim.ContractInfo;
import hdi.model.claim.Measurement;
import hdi.model.claim.RelatedCauseInfo;
import hdi.model.claim.SpinalManipulationInfo;
import hdi.model.claim.ambulance.AmbulanceTransportInfo;
import hdi.model.claim.dme.DmeCertification;
import hdi.model.claim.dme.DmeService;
import hdi.model.claim.form.FormQuestionResponse;
import hdi.model.claim.form.FormResponse;
import hdi.model.control.FunctionalGroup;
import hdi.model.control.InterchangeControl;
import hdi.model.coverage.ChangeReason;
import hdi.model.coverage.Disability;
import hdi.model.coverage.HealthCoverage;
import hdi.model.coverage.IdCard;
import hdi.model.coverage.LanguageInfo;
import hdi.model.coverage.Member;
import hdi.model.coverage.ProviderWithChangeReason;
import hdi.model.coverage.ReportingCategory;
import hdi.model.coverage.TpaWithAccountInfo;
import hdi.model.dental.OrthodonticInfo;
import hdi.model.dental.ToothInfo;
import hdi.model.dental.ToothStatus;
import hdi.model.orgperson.Address;
import hdi.model.orgperson.ContactInfo;
import hdi.model.orgperson.ContactNumber;
import hdi.model.orgperson.OrgOrPerson;
import hdi.model.orgperson.PartyIdName;
import hdi.model.patientsubscriber.PatientSubscriber835;
import hdi.model.payment.InpatientAdjudication;
import hdi.model.payment.OutpatientAdjudication;
import hdi.model.payment.Payment;
import hdi.model.payment.ProviderAdjustment;
import hdi.model.payment.ProviderAdjustmentReasonAmount;
import hdi.model.payment.RemittanceDeliveryMethod;
import hdi.model.status.BatchStatus;
import hdi.model.status.ClaimStatus;
import hdi.model.status.ServiceLineStatus;
import hdi.model.status.StatusCodeInfo;
import hdi.model.status.StatusInfo;
import hdi.util.WordStringUtils;

import java.lang.reflect.Field;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

import org.apache.commons.lang3.Strings;

/**
 * Fluent Lombok getters are generated only where no method of the same name exists, so codeType()
 * is generated while the hand-written typeName() and link() below replace the raw field getters.
 */
@Getter
@RequiredArgsConstructor
@Accessors(fluent = true)
public enum ObjType
{
	/**
	 * Constructor arguments follow field declaration order (typeName, link, codeType); a null
	 * typeName or link means the value is derived at call time instead.
	 */
	PAYMENT(null, "../835/#payment", null),
	PROF_CLAIM(null, "../837p/#claim", null),
	INST_CLAIM(null, null, null),
	DENT_CLAIM(null, null, null),

	TRANSACTION(null, null, null),
	TRANSACTION_835(null, "../835/#transaction-835", null),
	TRANSACTION_837(null, "../837p/#transaction-837", null),
	TRANSACTION_277(null, null, null),
	TRANSACTION_834(null, null, null),

	REMITTANCE_DELIVERY_METHOD(null, null, null),
	PARTY(null, null, null),
	PARTY_ID_NAME(null, null, null),
	PROVIDER(null, null, null),
	SUBSCRIBER(null, null, null),
	OTHER_SUBSCRIBER(null, null, null),
	PATIENT(null, null, null),
	PATIENT_SUBSCRIBER_835(null, "#patient-subscriber", null),
	MEMBER(null, null, null),
	PERSON_WITH_DEMOGRAPHIC(null, null, null),

	REFERENCE("Reference", null, null),
	AMOUNT(null, null, null),
	DATE(null, null, null),
	QUANTITY(null, null, null),
	RELATED_CAUSE_INFO(null, null, null),
	CONTACT_INFO(null, null, null),
	CONTACT_NUMBER(null, null, null),
	ADJUSTMENT(null, null, null),
	PROVIDER_ADJUSTMENT(null, null, null),
	PROVIDER_ADJUSTMENT_REASON_AMOUNT(null, null, null),
	ADJUDICATION(null, null, null),
	INPATIENT_ADJUDICATION(null, null, null),
	OUTPATIENT_ADJUDICATION(null, null, null),
	REPORTING_CATEGORY(null, null, null),
	ATTACHMENT(null, null, null),
	CONTRACT_INFO(null, null, null),
	AMBULANCE_TRANSPORT_INFO(null, null, null),
	DME_CERTIFICATION(null, null, null),
	DME_SERVICE(null, null, null),
	SPINAL_MANIPULATION_INFO(null, null, null),
	CONDITIONS_INDICATOR(null, null, null),
	MEASUREMENT(null, null, null),
	FORM_RESPONSE(null, null, null),
	FORM_QUESTION_RESPONSE(null, null, null),

	ADDRESS(null, null, null),

	/**
	 * LINE keeps "#line" as its own anchor, but getTypeForTran replaces it with the
	 * per-transaction line type whenever the transaction is inst, prof, dental or payment.
	 */
	LINE("ServiceLine", "#line", null),
	PROF_LINE(null, null, null),
	INST_LINE(null, null, null),
	DENT_LINE(null, null, null),
	PAYMENT_LINE(null, null, null),
	/**
	 * The CSV line variants share the "#line" anchor; getTypeForTran turns PROF_LINE_CSV into
	 * INST_LINE_CSV for institutional transactions.
	 */
	PROF_LINE_CSV(null, "#line", null),
	INST_LINE_CSV(null, "#line", null),
	PAYMENT_LINE_CSV(null, "#line", null),
	CODE("Code", null, null),
	NOTE(null, null, null),
	/**
	 * A code type can be set while typeName stays null, so the display name is still derived from
	 * the constant name.
	 */
	PROCEDURE(null, null, PrimaryCodeType.PROCEDURE),
	PROCEDURE_NO_MODS("Code", null, PrimaryCodeType.PROCEDURE),
	PROCEDURE_WITH_DATE("CodeAndDate", "#code-and-date", PrimaryCodeType.PROCEDURE),
	CODE_AND_DATE(null, null, null),
	CODE_AND_AMOUNT(null, null, PrimaryCodeType.UB04_VALUE_CODE),
	DIAG("Code", null, PrimaryCodeType.DIAGNOSIS),
	INST_DIAGNOSIS(null, null, null),
	REV_CODE("Code", null, PrimaryCodeType.UB04_REVENUE_CODE),
	OCCURRENCE("CodeAndDate", "#code-and-date", PrimaryCodeType.UB04_OCCURRENCE_CODE),
	OCCURRENCE_SPAN("CodeAndDate", "#code-and-date", PrimaryCodeType.UB04_OCCURRENCE_SPAN_CODE),
	CONDITION("Code", null, PrimaryCodeType.UB04_CONDITION_CODE),
	DRUG("Code", null, PrimaryCodeType.DRUG),
	FACILITY("Code", null, PrimaryCodeType.FACILITY_TYPE),
	HEALTH_COVERAGE(null, null, null),
	COB("CoordinationOfBenefits", "#cob", null),
	TPA(null, null, null),
	ID_CARD(null, null, null),
	PROVIDER_WITH_CHANGE_REASON(null, null, null),
	LANGUAGE_INFO(null, null, null),
	DISABILITY(null, null, null),
	CHANGE_REASON(null, null, null),
	CLAIM_STATUS(null, null, null),
	STATUS_INFO(null, null, null),
	STATUS_CODE_INFO(null, null, null),
	SERVICE_LINE_STATUS(null, null, null),
	BATCH_STATUS(null, null, null),
	ORTHODONTIC_INFO(null, null, null),
	TOOTH_STATUS(null, null, null),
	TOOTH_INFO(null, null, null),

	INTERCHANGE_CONTROL(null, "../control-segs/#isa", null),
	FUNCTIONAL_GROUP(null, "../control-segs/#gs", null),

	EDI_GEN_REQUEST(null, null, null),
	EDI_GEN_CLAIM_REQUEST(null, null, null),
	EDI_GEN_PAYMENT_REQUEST(null, null, null),

	VALIDATION_ISSUE(null, "../validation/#validation-issue", null),
	SOURCE_LOCATION(null, null, null),

	/**
	 * INTEGER and STRING are the only constants for which link() returns null.
	 */
	INTEGER(null, null, null),
	STRING("String", null, null),

	ERROR_INFO(null, null, null),
	FILE_INFO(null, null, null),

	AWS_REQUEST(null, null, null),
	AWS_IN_OUT_KEY(null, null, null),

	/**
	 * NONE has no model class, so clazz() throws for it.
	 */
	NONE(null, null, null);

	/**
	 * When null, typeName() derives a display name from the constant name.
	 */
	private final String typeName;
	/**
	 * Either a full anchor or relative path used as is; when null, link() builds "#" plus a slug.
	 */
	private final String link;

	/** Code Type on fields of this return Type */
	private final PrimaryCodeType codeType;

	/**
	 * For example REFERENCE returns its stored "Reference", while PAYMENT has none and falls back
	 * to WordStringUtils.enumNameToObjName.
	 */
	public String typeName()
	{
		String nameToShow = typeName;
		if(nameToShow == null)
		{
			nameToShow = WordStringUtils.enumNameToObjName(this);
		}
		return nameToShow;
	}


	/**
	 * Only types tied to one transaction map to it; every other constant, including the
	 * TRANSACTION_* ones, reports ALL.
	 */
	public TransactionType transactionType()
	{
		return switch(this)
			{
				case PAYMENT, EDI_GEN_PAYMENT_REQUEST -> TransactionType.PAYMENT;
				case PROF_CLAIM, EDI_GEN_CLAIM_REQUEST -> TransactionType.PROF;
				case INST_CLAIM -> TransactionType.INST;
				case DENT_CLAIM -> TransactionType.DENTAL;
				default -> TransactionType.ALL;
			};
	}

	/**
	 * Only these four constants name an EDI segment; all others return an empty string, not null.
	 */
	public String edi()
	{
		return switch(this)
			{
				case REFERENCE -> "REF";
				case AMOUNT -> "AMT";
				case DATE -> "DTP";
				case QUANTITY -> "QTY";
				default -> "";
			};
	}

	/**
	 * When typeName is null the slug comes from name(), not from the derived typeName(); e.g.
	 * PROF_LINE yields "#prof-line", DIAG ("Code") yields "#code", and PAYMENT returns its stored
	 * "../835/#payment".
	 */
	public String link()
	{
		if(this != STRING && this != INTEGER)
		{
			String linkBasis = name();
			if(typeName != null)
			{
				linkBasis = typeName;
			}
			return link == null ? linkFromType(linkBasis) : link;
		}
		return null;
	}

	/**
	 * Lowercases and turns underscores into hyphens, so "ServiceLine" would give "#serviceline"
	 * and "PARTY_ID_NAME" gives "#party-id-name".
	 */
	private static String linkFromType(final String typeName)
	{
		return "#" + Strings.CS.replace(typeName.toLowerCase(), "_", "-");
	}

	/**
	 * Always built from name(), ignoring typeName; e.g. PATIENT_SUBSCRIBER_835 gives
	 * "dict-patient-subscriber-835".
	 */
	public String shortcode()
	{
		return "dict-" + Strings.CS.replace(name().toLowerCase(), "_", "-");
	}

	/**
	 * Chains form a hierarchy: MEMBER goes to PERSON_WITH_DEMOGRAPHIC, then PARTY, then
	 * PARTY_ID_NAME, whose base type is null.
	 */
	public ObjType baseType()
	{
		return switch(this)
			{
				case PROCEDURE, CODE_AND_DATE, CODE_AND_AMOUNT, INST_DIAGNOSIS -> ObjType.CODE;
				case PROVIDER, PERSON_WITH_DEMOGRAPHIC, TPA, PROVIDER_WITH_CHANGE_REASON -> ObjType.PARTY;
				case PARTY -> ObjType.PARTY_ID_NAME;
				case MEMBER -> ObjType.PERSON_WITH_DEMOGRAPHIC;
				default -> null;
			};
	}

	/**
	 * Covers six of the constants that have a base type; PROCEDURE, TPA,
	 * PROVIDER_WITH_CHANGE_REASON and PARTY have a base type but no variant.
	 */
	public VariantType variantType()
	{
		return switch(this)
			{
				case PROVIDER -> VariantType.PROVIDER;
				case PERSON_WITH_DEMOGRAPHIC -> VariantType.PERSON_WITH_DEMOGRAPHIC;
				case MEMBER -> VariantType.MEMBER;
				case CODE_AND_AMOUNT -> VariantType.CODE_AMOUNT;
				case CODE_AND_DATE -> VariantType.CODE_DATE;
				case INST_DIAGNOSIS -> VariantType.INST_DIAGNOSIS;
				default -> null;
			};
	}

	/** Get a different type that is specific to the current transaction */
	public ObjType getTypeForTran(final Field field, final TransactionType transactionType)
	{
		// Checked before the type-specific branches, so it wins for any constant; only fields
		// declared directly on EdiTransaction qualify, not those of subclasses.
		if(field != null && field.getDeclaringClass() == EdiTransaction.class)
		{
			// The name match ignores case, so "Sender" also matches.
			if(Strings.CI.equalsAny(field.getName(), "sender", "receiver"))
			{
				//835 sender and receiver use the plain party type
				if(transactionType == TransactionType.PAYMENT)
				{
					return PARTY;
				}
			}
		}

		// Each constant enters at most one branch; when a branch's condition fails, control drops
		// to the final return of this.
		if(this == INST_DIAGNOSIS)
		{
			//Only institutional transactions use the institutional diagnosis
			if(transactionType != TransactionType.INST)
			{
				// E.g. INST_DIAGNOSIS on a PROF transaction becomes DIAG, whose clazz() is still
				// CodeEntity.
				return ObjType.DIAG;
			}
		}
		else if(this == PROCEDURE_WITH_DATE)
		{
			//Only institutional transactions use procedures with dates
			if(transactionType != TransactionType.INST)
			{
				// PROCEDURE_NO_MODS keeps the procedure code type but shows as "Code" without the
				// date anchor.
				return ObjType.PROCEDURE_NO_MODS;
			}
		}
		else if(this == SUBSCRIBER || this == PATIENT || this == OTHER_SUBSCRIBER)
		{
			//Patient/other Subscriber share one type in 835
			if(transactionType == TransactionType.PAYMENT)
			{
				// On non-payment transactions these three keep their own constants.
				return ObjType.PATIENT_SUBSCRIBER_835;
			}
		}
		else if(this == LINE)
		{
			//Return different type for lines based on transaction to show different links
			return switch(transactionType)
				{
					case INST -> ObjType.INST_LINE;
					case PROF -> ObjType.PROF_LINE;
					case DENTAL -> ObjType.DENT_LINE;
					case PAYMENT -> ObjType.PAYMENT_LINE;
					// ALL, CLAIM_ACK and any other type keep the generic LINE.
					default -> ObjType.LINE;
				};
		}
		else if(this == PROF_LINE_CSV)
		{
			//Return different type for institutional line in csv format
			if(transactionType == TransactionType.INST)
			{
				return ObjType.INST_LINE_CSV;
			}
		}
		else if(this == TRANSACTION)
		{
			//Return a different transaction based on the transaction type
			return switch(transactionType)
				{
					case INST, PROF, DENTAL -> ObjType.TRANSACTION_837;
					case PAYMENT -> ObjType.TRANSACTION_835;
					case CLAIM_ACK -> ObjType.TRANSACTION_277;
					case MEMBER_COVERAGE -> ObjType.TRANSACTION_834;
					default -> ObjType.TRANSACTION;
				};
		}

		// Reached for every constant without a special case, and for failed conditions in the
		// branches above.
		return this;
	}

	/**
	 * Several constants share one model class, such as the three claim types sharing Claim;
	 * constants not listed, such as LINE, STRING, SUBSCRIBER or TRANSACTION_835, reach the default
	 * and throw.
	 */
	@SuppressWarnings("OverlyLongMethod")
	public Class<?> clazz()
	{
		return switch(this)
			{
				case PAYMENT -> Payment.class;
				case PROF_CLAIM, INST_CLAIM, DENT_CLAIM -> Claim.class;

				case TRANSACTION -> EdiTransaction.class;
				case REMITTANCE_DELIVERY_METHOD -> RemittanceDeliveryMethod.class;

				case PERSON_WITH_DEMOGRAPHIC, PARTY, PROVIDER -> OrgOrPerson.class;
				case PARTY_ID_NAME -> PartyIdName.class;
				case PATIENT_SUBSCRIBER_835 -> PatientSubscriber835.class;
				case MEMBER -> Member.class;
				case REFERENCE -> Reference.class;
				case AMOUNT -> Amount.class;
				case DATE -> DateTimePeriod.class;
				case QUANTITY -> Quantity.class;
				case RELATED_CAUSE_INFO -> RelatedCauseInfo.class;

				case CONTACT_INFO -> ContactInfo.class;
				case CONTACT_NUMBER -> ContactNumber.class;
				case PROVIDER_ADJUSTMENT -> ProviderAdjustment.class;
				case PROVIDER_ADJUSTMENT_REASON_AMOUNT -> ProviderAdjustmentReasonAmount.class;
				case ADJUDICATION -> LineAdjudication.class;
				case INPATIENT_ADJUDICATION -> InpatientAdjudication.class;
				case OUTPATIENT_ADJUDICATION -> OutpatientAdjudication.class;
				case REPORTING_CATEGORY -> ReportingCategory.class;
				case ATTACHMENT -> Attachment.class;
				case CONTRACT_INFO -> ContractInfo.class;
				case AMBULANCE_TRANSPORT_INFO -> AmbulanceTransportInfo.class;
				case DME_CERTIFICATION -> DmeCertification.class;
				case DME_SERVICE -> DmeService.class;
				case SPINAL_MANIPULATION_INFO -> SpinalManipulationInfo.class;
				case CONDITIONS_INDICATOR -> ConditionsIndicator.class;
				case MEASUREMENT -> Measurement.class;
				case FORM_RESPONSE -> FormResponse.class;
				case FORM_QUESTION_RESPONSE -> FormQuestionResponse.class;

				case CODE -> CodeDesc.class;

				case NOTE -> Note.class;

				case PROCEDURE -> Procedure.class;
				// PROCEDURE maps to Procedure and CODE to CodeDesc, while these code-based types
				// share CodeEntity.
				case PROCEDURE_NO_MODS, CODE_AND_DATE, CODE_AND_AMOUNT, DIAG, INST_DIAGNOSIS, CONDITION ->
					CodeEntity.class;
				case ADDRESS -> Address.class;
				case HEALTH_COVERAGE -> HealthCoverage.class;
				case TPA -> TpaWithAccountInfo.class;
				case ID_CARD -> IdCard.class;
				case PROVIDER_WITH_CHANGE_REASON -> ProviderWithChangeReason.class;
				case LANGUAGE_INFO -> LanguageInfo.class;
				case DISABILITY -> Disability.class;
				case CHANGE_REASON -> ChangeReason.class;
				case CLAIM_STATUS -> ClaimStatus.class;
				case STATUS_INFO -> StatusInfo.class;
				case STATUS_CODE_INFO -> StatusCodeInfo.class;
				case SERVICE_LINE_STATUS -> ServiceLineStatus.class;
				case BATCH_STATUS -> BatchStatus.class;
				case ORTHODONTIC_INFO -> OrthodonticInfo.class;
				case TOOTH_STATUS -> ToothStatus.class;
				case TOOTH_INFO -> ToothInfo.class;

				case INTERCHANGE_CONTROL -> InterchangeControl.class;
				case FUNCTIONAL_GROUP -> FunctionalGroup.class;

				case EDI_GEN_REQUEST -> EdiGenRequest.class;
				case EDI_GEN_CLAIM_REQUEST -> EdiGenClaimRequest.class;
				case EDI_GEN_PAYMENT_REQUEST -> EdiGenPaymentRequest.class;

				case VALIDATION_ISSUE -> ValidationIssue.class;
				case SOURCE_LOCATION -> SourceLocation.class;

				case ERROR_INFO -> ErrorInfo.class;
				case FILE_INFO -> FileInfo.class;

				case AWS_REQUEST -> ConversionRequest.class;
				case AWS_IN_OUT_KEY -> InOutKey.class;

				// The message embeds the constant name through its default toString.
				default -> throw new IllegalStateException("Class is not defined for " + this);
			};
	}
}
