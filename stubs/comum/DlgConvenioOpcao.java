// Replacement written for this program: the print-out dialog of the shared module listing the agreements of an organ (CONTABIL_CONVENIO).
package comum;

import componente.Acesso;

/** Agreements of the organ, all or those in force on the final date, of one kind. */
public class DlgConvenioOpcao extends DlgRelatorio {

    protected final String id_orgao;

    public DlgConvenioOpcao(Acesso acesso, String id_orgao, int id_exercicio, String rodape, String usuario, String id_unidade) {
        this(acesso, "Relação de Convênios", id_orgao, id_exercicio);
        opcoes("Convênios:", "T", "Todos", "V", "Vigentes na data final");
        montar();
    }

    protected DlgConvenioOpcao(Acesso acesso, String titulo, String id_orgao, int id_exercicio) {
        super(null, acesso, titulo);
        this.id_orgao = id_orgao;
        periodo(id_exercicio);
    }

    /** The agreements of the organ whose condicao (with its ? last) holds. */
    protected void listar(String subtitulo, String condicao, Object... parametros) {
        Object[] p = new Object[parametros.length + 1];
        p[0] = id_orgao;
        System.arraycopy(parametros, 0, p, 1, parametros.length);
        Listagem.exibir(acesso, getTitle(), subtitulo, new String[]{"Número", "Objeto", "Convenente", "Assinatura", "Vigência até", "Valor"},
                "SELECT ID_CONVENIO, OBJETO, CONVENENTE, DT_ASSINATURA, DT_VIGENCIA_FINAL, VALOR FROM CONTABIL_CONVENIO "
                + "WHERE ID_ORGAO = ? AND " + condicao + " ORDER BY ID_CONVENIO", p);
    }

    @Override
    protected void imprimir() {
        if ("V".equals(getOpcao())) {
            listar("Vigentes em " + txtDataFinal.getText(), "DT_VIGENCIA_INICIAL <= ? AND (DT_VIGENCIA_FINAL IS NULL OR DT_VIGENCIA_FINAL >= ?)",
                    getDataFinal(), getDataFinal());
        } else {
            listar("Todos", "1 = 1");
        }
    }
}
