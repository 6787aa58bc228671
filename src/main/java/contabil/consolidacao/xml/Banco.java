package contabil.consolidacao.xml;

/** Registro Banco, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Banco {

    /**
     * Five text fields whose uppercase names pass unchanged into the getter names. No setter
     * exists, so all stay null unless filled reflectively.
     */
    private String BOLETO, COD_BANCO, COD_CONVENIO_FEBRABAN, FEBRABAN, NOME;

    public String getBOLETO() { return BOLETO; }
    public String getCOD_BANCO() { return COD_BANCO; }
    public String getCOD_CONVENIO_FEBRABAN() { return COD_CONVENIO_FEBRABAN; }
    public String getFEBRABAN() { return FEBRABAN; }
    public String getNOME() { return NOME; }
}
