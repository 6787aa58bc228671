/*
 * Builds a comma-separated export of advance payments for one fiscal year in a Swing text area.
 * The constructor only stores the report parameters. montaAdiantamento reads the body name, the
 * year's total and the count of positive advances, and writes one header line from them. It then
 * appends one line per positive advance while a progress dialog tracks the rows. Each call clears
 * the text area first, so a new run replaces earlier output.
 */
package txt.cronologico;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.util.Vector;

import javax.swing.JTextArea;

public class adiantamento {

    private String data;
    private String responsavel;
    private String contador;
    private Acesso acesso;
    private int exercicio;
    private DlgProgresso progress;

    /**
     * The year arrives as text and is parsed here, so a non-numeric value throws
     * NumberFormatException before any query runs.
     */
    public adiantamento(Acesso acesso,
            String data,
            String responsavel,
            String contador,
            String exercicio) {
        this.data = data;
        this.responsavel = responsavel;
        this.contador = contador;
        this.exercicio = Integer.parseInt(exercicio);
        this.acesso = acesso;
    }

    public void montaAdiantamento(JTextArea txtArq) {

        txtArq.setText("");

        String nome_orgao = "";
        String id_processo = "";
        String id_empenho = "";
        String id_despesa = "";
        String cpf_cnpj = "";
        String razao_social = "";
        String valor = "";
        String data_pro = "";
        String vencto = "";

        // Only the first row is read, so an unknown body id makes qry.get(0) fail with an index
        // error.
        String sql = "select NOME from CONTABIL_ORGAO where ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        Vector qry = acesso.getMatrizPura(sql);
        nome_orgao = Util.extrairStr(((Object[]) qry.get(0))[0]);

        sql =   "select sum(a.valor)\n"
        + "from contabil_adiantamento a\n"
        + "left join contabil_empenho e on e.id_regempenho = a.id_regempenho\n"
        + "left join contabil_despesa d on d.id_regdespesa = e.id_subelemento\n"
        + "left join fornecedor f on f.id_fornecedor = e.id_fornecedor and f.id_orgao = e.id_orgao\n"
        + "where a.id_exercicio = "+exercicio;

        qry = acesso.getMatrizPura(sql);
        double valor_total = Util.extrairDouble(((Object[]) qry.get(0))[0]);

        // Counts only advances with a positive value, which matches the detail lines the loop
        // below writes, since it skips the rest.
        sql =   "select count(a.valor)\n"
        + "from contabil_adiantamento a\n"
        + "left join contabil_empenho e on e.id_regempenho = a.id_regempenho\n"
        + "left join contabil_despesa d on d.id_regdespesa = e.id_subelemento\n"
        + "left join fornecedor f on f.id_fornecedor = e.id_fornecedor and f.id_orgao = e.id_orgao\n"
        + "where a.valor > 0 and a.id_exercicio = "+exercicio;

        qry = acesso.getMatrizPura(sql);
        int linha = Util.extrairInteiro(((Object[]) qry.get(0))[0]);

        // Rows are sorted by advance id, which sets the order of the detail lines. The value is
        // selected twice: index 1 feeds the positive-value test and index 6 is written out.
        sql =  "select a.id_adiantamento, a.valor, e.id_empenho, d.id_despesa, f.cpf_cnpj, f.nome,\n"
             + "a.valor, a.data, a.dt_vencimento\n"
             + "from contabil_adiantamento a\n"
             + "left join contabil_empenho e on e.id_regempenho = a.id_regempenho\n"
             + "left join contabil_despesa d on d.id_regdespesa = e.id_subelemento\n"
             + "left join fornecedor f on f.id_fornecedor = e.id_fornecedor and f.id_orgao = e.id_orgao\n"
             + "where a.id_exercicio = "+exercicio+"\n"
             + "order by a.id_adiantamento";

        System.out.println(sql);

        qry = acesso.getMatrizPura(sql);

        progress = new DlgProgresso(null);
        progress.getLabel().setText("Aguarde exportando dados...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        // The maximum is the full row count, including advances the loop skips.
        progress.setMaxProgress(qry.size());

        Object[] item = null;

        // Header fields in order are body name, year, responsible, accountant, positive-advance
        // count, total value, report date and the literal SisAdi.
        txtArq.append(nome_orgao+","+exercicio+","+ responsavel+","+contador+","+linha+","+valor_total+","+data+",SisAdi\n");

        for (int i = 0; i < qry.size(); i++) {
            item = (Object[]) qry.get(i);
            progress.setProgress(i);

            if (Util.extrairDouble(item[1]) > 0) {

                // The process number is the advance id zero-padded to four digits, a slash and the
                // global year, so id 7 gives 0007/ followed by that year.
                id_processo     = Util.formatar("0000", Util.extrairInteiro(item[0])) + "/" + Global.exercicio;
                id_empenho      = Util.extrairStr(item[2]);
                // Keeps the first six characters of the expense code, so a shorter code throws
                // StringIndexOutOfBoundsException.
                id_despesa      = Util.extrairStr(item[3]).substring(0, 6);
                cpf_cnpj        = Util.desmascarar("./-", Util.extrairStr(item[4]));
                razao_social    = Util.extrairStr(item[5]);
                valor           = Util.extrairStr(item[6]);
                // Day and month are each padded to two digits with no year, so 5 March gives
                // 05/03.
                data_pro        = Util.formatar("00", Util.getDia(Util.extrairDate(item[7]))) + "/" + Util.formatar("00", Util.getMes(Util.extrairDate(item[7])));
                // sem data de vencimento, usa a data do adiantamento
                if (item[8] == null)
                    vencto      = data_pro;
                else
                    vencto      = Util.formatar("00", Util.getDia(Util.extrairDate(item[8]))) + "/" + Util.formatar("00", Util.getMes(Util.extrairDate(item[8])));

                txtArq.append(id_processo  +","+
                        id_empenho   +","+
                        id_despesa   +","+
                        cpf_cnpj     +","+
                        razao_social +","+
                        valor        +","+
                        data_pro     +","+
                        vencto       +"\n");
            }
        }

        progress.dispose();
    }
}
