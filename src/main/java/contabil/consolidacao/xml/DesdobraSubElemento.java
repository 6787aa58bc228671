/*
 * Holds one DesdobraSubElemento record with uppercase field names carried into its getters. The
 * class offers no way to set them, so each stays null until populated directly.
 */
package contabil.consolidacao.xml;

/** Registro DesdobraSubElemento, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class DesdobraSubElemento {

    /**
     * Sixteen text fields, among them two parent references (ID_PARENTE and ID_PARENTE_2),
     * contrapartida ids and NIVEL. None is parsed or validated here, so hierarchy lookups built on
     * NIVEL or the parent ids must convert and null-check the text themselves.
     */
    private String ATIVO, DISCRIMINACAO, ID_CONTRAPARTIDA, ID_CONTRAPARTIDA_RESTO, ID_DESPESA, ID_DESPESA_SIOPE, ID_EXERCICIO, ID_FINALIDADE, ID_PARENTE, ID_PARENTE_2, ID_REGDESPESA14, ID_REGPLANO, ID_VPDADIANTA, MATERIAL, NIVEL, NOME;

    public String getATIVO() { return ATIVO; }
    public String getDISCRIMINACAO() { return DISCRIMINACAO; }
    public String getID_CONTRAPARTIDA() { return ID_CONTRAPARTIDA; }
    public String getID_CONTRAPARTIDA_RESTO() { return ID_CONTRAPARTIDA_RESTO; }
    public String getID_DESPESA() { return ID_DESPESA; }
    public String getID_DESPESA_SIOPE() { return ID_DESPESA_SIOPE; }
    public String getID_EXERCICIO() { return ID_EXERCICIO; }
    public String getID_FINALIDADE() { return ID_FINALIDADE; }
    public String getID_PARENTE() { return ID_PARENTE; }
    public String getID_PARENTE_2() { return ID_PARENTE_2; }
    public String getID_REGDESPESA14() { return ID_REGDESPESA14; }
    public String getID_REGPLANO() { return ID_REGPLANO; }
    public String getID_VPDADIANTA() { return ID_VPDADIANTA; }
    public String getMATERIAL() { return MATERIAL; }
    public String getNIVEL() { return NIVEL; }
    public String getNOME() { return NOME; }
}
