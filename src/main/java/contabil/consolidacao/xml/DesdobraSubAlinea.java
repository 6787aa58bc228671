/*
 * Holds one DesdobraSubAlinea record, with field names kept in uppercase through to the getters.
 * Nothing here sets the fields, so they remain null unless populated directly.
 */
package contabil.consolidacao.xml;

/** Registro DesdobraSubAlinea, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class DesdobraSubAlinea {

    /**
     * All twelve fields are text, including ID_EXERCICIO, NIVEL and the ATIVO and DEDUCAO markers.
     * Any numeric or boolean use needs a conversion, and a null check, by the caller.
     */
    private String ATIVO, COMPETENCIA, DEDUCAO, DISCRIMINACAO, ID_EXERCICIO, ID_PARENTE, ID_RECEITA, ID_RECEITA_SIOPE, ID_REGPLANO, ID_REGRECEITA14, NIVEL, NOME;

    public String getATIVO() { return ATIVO; }
    public String getCOMPETENCIA() { return COMPETENCIA; }
    public String getDEDUCAO() { return DEDUCAO; }
    public String getDISCRIMINACAO() { return DISCRIMINACAO; }
    public String getID_EXERCICIO() { return ID_EXERCICIO; }
    public String getID_PARENTE() { return ID_PARENTE; }
    public String getID_RECEITA() { return ID_RECEITA; }
    public String getID_RECEITA_SIOPE() { return ID_RECEITA_SIOPE; }
    public String getID_REGPLANO() { return ID_REGPLANO; }
    public String getID_REGRECEITA14() { return ID_REGRECEITA14; }
    public String getNIVEL() { return NIVEL; }
    public String getNOME() { return NOME; }
}
