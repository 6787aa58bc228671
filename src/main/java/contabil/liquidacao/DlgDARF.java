/*
 * Builds a DARF for one ficha extra. The ok step checks the typed fields, then sums that ficha's
 * retentions on liquidações dated within the period chosen in the base dialog. It hands the total
 * and the typed data to the darf layout as parameters. Nothing is stored, and each ok queries
 * afresh.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.empenho.DlgRelatorioMovimento;
import contabil.empenho.Formulario;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JREmptyDataSource;

/**
 * DARF of a federal tax retained on liquidações (IRRF and others): the retentions of the ficha
 * extra chosen on the liquidações of the period make up the principal, with the órgão, the revenue
 * code and the due date typed. Layout /rpt/darf.jasper.
 */
public class DlgDARF extends DlgRelatorioMovimento {

    private final JComboBox cbFicha;
    private final JTextField txtCodigo = new JTextField(6), txtVencimento = new JTextField(10), txtReferencia = new JTextField(17);

    public DlgDARF(Acesso acesso) {
        super(acesso, "DARF - DOCUMENTO DE ARRECADAÇÃO DE RECEITAS FEDERAIS");
        // Only fichas extra of type 'E' of the current órgão and exercise are offered; ID_EXTRA
        // comes first, and ok parses the chosen id as an integer.
        cbFicha = combo("SELECT ID_EXTRA, ID_EXTRA || ' - ' || NOME FROM CONTABIL_FICHA_EXTRA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND TIPO_FICHA = 'E'"
                + " ORDER BY ID_EXTRA", Global.Orgao.id, Global.exercicio);
        opcoes("Retenção (ficha extra):", cbFicha, "Código da receita:", txtCodigo, "Vencimento:", txtVencimento, "Número de referência:", txtReferencia);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // Referência is optional; the other three must be set, and vencimento must be a date
        // extrairDate accepts, though it is printed as typed.
        if (Formulario.id(cbFicha) == null || txtCodigo.getText().trim().isEmpty() || Util.extrairDate(txtVencimento.getText()) == null) {
            Util.mensagemAlerta("Informe a retenção, o código da receita e o vencimento!");
            return;
        }
        double valor;
        try {
            // COALESCE turns a period with no retention into 0 instead of null; the period filters
            // the liquidação date, not the retention, and BETWEEN includes both ends.
            valor = Util.extrairDouble(Formulario.primeira(acesso.getConexao(), "SELECT COALESCE(SUM(R.VALOR), 0) FROM CONTABIL_RETENCAO R\n"
                    + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_LIQUIDACAO = R.ID_LIQUIDACAO\n"
                    + "WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.ID_EXTRA = ? AND R.TIPO_FICHA = 'E' AND L.DATA BETWEEN ? AND ?",
                    Global.Orgao.id, Global.exercicio, Integer.parseInt(Formulario.id(cbFicha)), java.sql.Date.valueOf(data1()), java.sql.Date.valueOf(data2()))[0]);
        } catch (SQLException e) {
            Util.erro("Falha ao somar as retenções.", e);
            return;
        }
        Map<String, Object> p = new HashMap<>();
        p.put("ORGAO", Global.Orgao.nome);
        p.put("CNPJ", Util.mascarar("##.###.###/####-##", Global.Orgao.cnpj));
        // With the period box checked the typed range is printed, otherwise just the exercise
        // year.
        p.put("PERIODO", ckPeriodo.isSelected() ? txtData1.getText() + " a " + txtData2.getText() : String.valueOf(Global.exercicio));
        p.put("CODIGO", txtCodigo.getText().trim());
        p.put("REFERENCIA", txtReferencia.getText().trim());
        p.put("VENCIMENTO", txtVencimento.getText().trim());
        p.put("RETENCAO", escolhido(cbFicha));
        p.put("VALOR", valor);
        // An empty data source, so the layout draws everything from these parameters.
        exibirLayout("darf", p, new JREmptyDataSource(), visualizar);
    }
}
