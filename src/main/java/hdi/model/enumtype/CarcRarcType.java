package hdi.model.enumtype;

/**
 * Claim adjustment reason codes and remittance advice remark codes.
 */
public enum CarcRarcType {
    CARC,
    RARC
}
