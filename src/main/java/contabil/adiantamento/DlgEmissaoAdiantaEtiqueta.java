/*
 * Prints adiantamento labels through Listagem.exibir, one row per adiantamento of the current
 * órgão and exercício. The public constructor builds a range dialog. Its imprimir checks the two
 * numbers and passes a BETWEEN condition to imprimirEtiquetas. Subclasses reuse imprimirEtiquetas
 * with their own condition. They build their fields through the protected constructor and then
 * call montar themselves.
 */
package contabil.adiantamento;

import componente.Acesso;
import componente.Util;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

import javax.swing.JTextField;

/**
 * Labels of a block of adiantamentos (a range of numbers), one per adiantamento: number, empenho,
 * beneficiário, motive and value. DlgEmissaoAdiantaEtiqueta2 prints those of a list of numbers.
 */
public class DlgEmissaoAdiantaEtiqueta extends DlgRelatorio {

    protected final JTextField txtNum1 = new JTextField(), txtNum2 = new JTextField();

    /**
     * Takes the title from the protected constructor, then adds both rows. Every constructor in
     * this family adds its rows first and calls montar only after that.
     */
    public DlgEmissaoAdiantaEtiqueta(Acesso acesso) {
        this(acesso, "Etiquetas de Adiantamento");
        linha("Adiantamento inicial:", txtNum1);
        linha("Adiantamento final:", txtNum2);
        montar();
    }

    /**
     * Adds no rows and does not call montar, so a subclass constructor must add its own fields and
     * then call montar.
     */
    protected DlgEmissaoAdiantaEtiqueta(Acesso acesso, String titulo) {
        super(null, acesso, titulo);
    }

    /** The labels of the adiantamentos that satisfy the condition (on alias A) with its parameters. */
    protected void imprimirEtiquetas(String condicao, Object... parametros) {
        // The órgão and exercício always fill the first two placeholders of the SQL, so the
        // caller's parameters start at index 2. They must match the placeholders of condicao in
        // order. With parametros {3, 7}, p becomes {órgão, exercício, 3, 7}.
        Object[] p = new Object[parametros.length + 2];
        p[0] = Global.Orgao.id;
        p[1] = Global.exercicio;
        System.arraycopy(parametros, 0, p, 2, parametros.length);
        // Empenho and fornecedor are left joins, so an adiantamento without an empenho still gets
        // a label. The beneficiário falls back to the fornecedor name when A.BENEFICIARIO is null.
        Listagem.exibir(acesso, "ETIQUETAS DE ADIANTAMENTO", null, new String[]{"Adiantamento", "Empenho", "Beneficiário", "Motivo", "Valor"},
                "SELECT A.ID_ADIANTAMENTO || '/' || A.ID_EXERCICIO, E.ID_EMPENHO || '/' || E.ID_EXERCICIO, COALESCE(A.BENEFICIARIO, F.NOME), A.MOTIVO, A.VALOR"
                + " FROM CONTABIL_ADIANTAMENTO A\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE A.ID_ORGAO = ? AND A.ID_EXERCICIO = ? AND " + condicao + " ORDER BY A.ID_ADIANTAMENTO", p);
    }

    @Override
    protected void imprimir() {
        // Both fields must hold only digits after trimming. An empty field, a sign or a space
        // inside stops here with an alert, and nothing is queried.
        if (!txtNum1.getText().trim().matches("[0-9]+") || !txtNum2.getText().trim().matches("[0-9]+")) {
            Util.mensagemAlerta("Informe os adiantamentos inicial e final!");
            return;
        }
        // The ends are not swapped, so a start above the end makes the BETWEEN match no rows.
        imprimirEtiquetas("A.ID_ADIANTAMENTO BETWEEN ? AND ?", Integer.parseInt(txtNum1.getText().trim()), Integer.parseInt(txtNum2.getText().trim()));
    }
}
