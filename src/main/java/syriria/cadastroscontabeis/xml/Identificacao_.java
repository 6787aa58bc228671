/*
 * Records which document identifies a creditor or supplier, with one slot per kind. From it, the
 * class derives a type code, a bare number and a typed id. The setters do not clear the other
 * slots, so keeping only one set is up to callers. When several are set, every derived method uses
 * the same order of precedence (CNPJ, CPF, special, generic), so their results agree.
 */
package syriria.cadastroscontabeis.xml;

/**
 * Identification of a creditor/supplier: exactly one of CNPJ, CPF, special identification or
 * generic registration is set.
 */
public class Identificacao_ {

    private CNPJ_ CNPJ;
    private CPF_ CPF;
    private IdentificacaoEspecial_ IdentificacaoEspecial;
    private IdentificacaoInscricaoGenerica_ InscricaoGenerica;

    public CNPJ_ getCNPJ() {
        return CNPJ;
    }

    public void setCNPJ(CNPJ_ CNPJ) {
        this.CNPJ = CNPJ;
    }

    public CPF_ getCPF() {
        return CPF;
    }

    public void setCPF(CPF_ CPF) {
        this.CPF = CPF;
    }

    public IdentificacaoEspecial_ getIdentificacaoEspecial() {
        return IdentificacaoEspecial;
    }

    public void setIdentificacaoEspecial(IdentificacaoEspecial_ IdentificacaoEspecial) {
        this.IdentificacaoEspecial = IdentificacaoEspecial;
    }

    public void setInscricaoGenerica(IdentificacaoInscricaoGenerica_ InscricaoGenerica) {
        this.InscricaoGenerica = InscricaoGenerica;
    }

    /**
     * Supplier type of the program: 1 CNPJ, 2 CPF, 3 special identification (10 when its Tipo is
     * "10"), 4 to 9 the generic registration's type; 0 when nothing is set.
     */
    public int getTipoFornecedor() {
        if (CNPJ != null) {
            return 1;
        } else if (CPF != null) {
            return 2;
        } else if (IdentificacaoEspecial != null) {
            // Only the exact text "10" selects 10; any other Tipo, including null, gives 3.
            return "10".equals(IdentificacaoEspecial.getTipo()) ? 10 : 3;
        } else if (InscricaoGenerica != null) {
            // Returns the generic registration's stored type unchanged, so 0 if its Tipo was never
            // set.
            return InscricaoGenerica.getTipo();
        }
        return 0;
    }

    /** The number of whichever identification is set. */
    public String getIdSemTipo() {
        if (CNPJ != null) {
            return CNPJ.getNumero();
        } else if (CPF != null) {
            return CPF.getNumero();
        } else if (IdentificacaoEspecial != null) {
            return IdentificacaoEspecial.getNumero();
        } else if (InscricaoGenerica != null) {
            return InscricaoGenerica.getNumero();
        }
        // With nothing set, getId then yields "0-null" and toString returns null.
        return null;
    }

    /** Type and number, e.g. "1-12345678000199". */
    public String getId() {
        return getTipoFornecedor() + "-" + getIdSemTipo();
    }

    @Override
    public String toString() {
        return getIdSemTipo();
    }
}
