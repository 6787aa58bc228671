/*
 * Writes a semicolon-delimited export file of committed, liquidated and paid totals per expense
 * group, restricted to resource codes drawn from postings on the plan accounts listed in
 * getLiquidadoResto. exportar opens the progress dialog and calls getLiquidadoResto to fill
 * filtroRecurso. It then calls getPago for each level-1 and level-2 expense code and, when that
 * result is positive, also getEmpenhadoRecurso and getLiquidado. All three of those methods splice
 * filtroRecurso into their SQL, so getLiquidadoResto must run first. The file goes to caminho
 * under the name from imprime.
 */
package txt.siops;

import syriria.ExportarSiopsAbstrato;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import javax.swing.JTextArea;

public class ExportarRestosPagarCancelados extends ExportarSiopsAbstrato{

    private Acesso acesso;
    /**
     * Created by iniciarProgresso, which exportar calls before its try block so that the finally
     * block has a dialog to dispose.
     */
    private DlgProgresso progress;
    private String caminho;
    /**
     * Comma-separated list of resource codes built by getLiquidadoResto and pasted unquoted into
     * the IN lists of the three private sums. It stays null until that method runs.
     */
    private String filtroRecurso;

    public ExportarRestosPagarCancelados(JTextArea txtLog, Acesso acesso, String caminho, Component parent) {
        super();
        this.acesso = acesso;
        this.caminho = caminho;
    }

    @Override
    public void exportar() throws Exception {

        //Variáveis de controle dessa rotina
        iniciarProgresso(); //inicializa o modal de progresso
        // Numbers the data rows from 1. It fills the #L tag of each row and is also the progress
        // value, which reaches the maximum set from the row count on the last row.
        int linha = 1;

        try {
            // The file is opened for overwrite, and its name changes only with the exercise and the
            // day. A second run on the same day therefore replaces the same file.
            FileOutputStream fos = new FileOutputStream(imprime(), false);
            PrintWriter p = new PrintWriter(fos);

            // The CASE cuts a level-1 code to its first two characters and a level-2 code to its
            // first four; the NIVEL filter keeps the else branch from being reached. SEQ is the
            // ID_REGDESPESA, and DISTINCT drops a row only when both code and SEQ repeat.
            String sql_despesa = "SELECT DISTINCT case D.NIVEL when 1 then substring(D.ID_DESPESA FROM 1 FOR 2) when 2 then substring(D.ID_DESPESA FROM 1 FOR 4) else d.id_despesa end AS ID_DESPESA, D.ID_REGDESPESA AS SEQ\n" +
            "FROM CONTABIL_DESPESA D \n" +
            "WHERE NIVEL IN (1, 2) AND ID_EXERCICIO = "+Global.exercicio+"\n" +
            "ORDER BY ID_DESPESA"; //Grupo_Natureza de despesa
            EddyDataSource.Query qry = acesso.newQuery(sql_despesa);
            double despesasLiquidadas = 0;
            getLiquidadoResto();

            progress.setMaxProgress(qry.getRowCount());
            while (qry.next()) {
                double despesasPagas = getPago(qry.getString("ID_DESPESA"), filtroRecurso);
                double despesasEmpenhadas = 0;
                despesasLiquidadas = 0;
                // Committed and liquidated values are queried only for groups with a positive paid
                // total. Otherwise the row is still written, with both values as 0.
                if(despesasPagas > 0){
                   despesasEmpenhadas = getEmpenhadoRecurso(qry.getString("ID_DESPESA"), filtroRecurso);
                   despesasLiquidadas = getLiquidado(qry.getString("ID_DESPESA"), filtroRecurso);
                }


                // Each row is: 21; the masked code; SEQ; then V0, V1 and V2 holding the committed,
                // liquidated and paid values after R$, with the decimal point turned into a comma,
                // then #L with the row number and the #C3 tag.
                p.print("21");
                p.print(";");
                // The mask has ten digit slots, the same width passed to strZeroDireita, so the
                // two- or four-character code is brought to ten characters before masking.
                p.print(Util.mascarar("#.#.##.##.##.##", Util.Texto.strZeroDireita(qry.getString("ID_DESPESA"), 10)));
                p.print(";");
                p.print(qry.getInt("SEQ"));
                p.print(";");
                p.print("V0:"+"[>" +("R$"+ Util.parseDoubleToXML( despesasEmpenhadas).replace(".", ",")) + "<]:-[9]"+"(Despesas Empenhadas);");

                p.print("V1:"+"[>" +("R$"+ Util.parseDoubleToXML(despesasLiquidadas).replace(".", ",")) + "<]:-[10]"+"(Despesas Liquidadas);");

                p.print("V2:"+"[>" +("R$"+ Util.parseDoubleToXML(despesasPagas).replace(".", ",")) + "<]:-[11]"+"(Despesas Pagas);");
                p.print("#L"+linha);
                p.print(";#C3;\n");

                progress.setProgress(linha);
                linha++;
            }
            // Closing the PrintWriter flushes its buffer and closes the FileOutputStream under it.
            p.close();
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on success and on failure, so the modal dialog opened by iniciarProgresso is
            // closed either way.
            progress.dispose();
        }
    }

    @Override
    public File imprime() {
        String nomeArq = "EXP_21_DespesaCusteadasRestosPagarCancelados_" + Global.exercicio + "_" + Util.hoje().replace("/", "") + ".IMPT";
        return new File(caminho + "/" + nomeArq);
    }

    /**
     * Collects the distinct codes formed by '9' plus characters 2 to 4 of FD.ID_APLICACAO, in
     * ascending order. They come from variations on this organ's empenhos of any exercise up to
     * the current one, whose parent function has id_funcao 10, and whose event item debits or
     * credits one of the listed plan accounts. The summed value is computed, but only the RECURSO
     * column is read. For example, an ID_APLICACAO beginning 0123 gives 9123. A query failure is
     * only printed, leaving whatever codes were already added.
     */
    private void getLiquidadoResto() {
        filtroRecurso = "";
        String where = "and ((PD.id_plano in ('632910000','632990000','632910100','632910200') or PC.id_plano in ('632910000','632990000','632910100','632910200') )\n)\n";

        String sql = "select SUM(V.VALOR) * -1, '9' || SUBSTRING(FD.ID_APLICACAO from 2 for 3) AS RECURSO from contabil_variacao   v\n" +
                                "inner join contabil_evento e on v.id_ficha = e.id_ficha and v.id_exercicio = e.id_exercicio\n" +
                                "inner join contabil_evento_item i on e.id_evento = i.id_evento\n" +
                                "inner join contabil_plano_conta pc on i.id_credito = pc.id_regplano  and e.id_exercicio = pc.id_exercicio\n" +
                                "inner join contabil_plano_conta pD on i.id_DEBITO = pD.id_regplano  and e.id_exercicio = pc.id_exercicio\n" +
                                "inner join contabil_empenho emp on v.id_empenho = emp.id_empenho and v.ano = emp.id_exercicio and v.id_orgao = emp.id_orgao\n" +
                                "inner join contabil_ficha_despesa fd on emp.id_ficha = fd.id_ficha and emp.id_exercicio = fd.id_exercicio and emp.id_orgao = fd.id_orgao\n" +
                                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
                                "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n" +
                                "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n" +
                                "where EMP.ID_EXERCICIO <= "+Global.exercicio+" AND EMP.ID_ORGAO in ("+Util.quotarStr(Global.Orgao.id) +")\n" +
                                "and fu.id_funcao = 10\n" +
                                where+
                                "GROUP BY '9' || SUBSTRING(FD.ID_APLICACAO from 2 for 3)\n" +
                                "ORDER BY '9' || SUBSTRING(FD.ID_APLICACAO from 2 for 3) ASC";
        try {
            EddyDataSource.Query rs = acesso.newQuery(sql);
            // Codes are joined with a comma and a space, so rows 9123 and 9456 give "9123, 9456",
            // each without quotes.
            while (rs.next()) {
                if(!filtroRecurso.isEmpty())
                    filtroRecurso += ", ";
                filtroRecurso += rs.getString("RECURSO");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Matches expense codes by prefix, using the same length rule as the loop, and limits them to
     * the current exercise by E.DATA. The sums of all resource groups are added, and 0 is
     * returned when there are none.
     */
    private double getEmpenhadoRecurso(String id_despesa, String id_recurso) {
        int tamanho_despesa = id_despesa.length();

        // Both INNER JOINs require the empenho to have a liquidation and a payment whose resource
        // prefix is in id_recurso. The payment subquery keeps one row per pair of empenho and
        // resource prefix.
        String sql = "SELECT SUM(E.VALOR), SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) FROM CONTABIL_EMPENHO E\n" +
        "INNER JOIN (SELECT DISTINCT ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
        "INNER JOIN (SELECT DISTINCT ID_REGEMPENHO, SUBSTRING(ID_RECURSO FROM 1 FOR 4) AS ID_RECURSO FROM CONTABIL_PAGAMENTO) P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
        "inner join contabil_ficha_despesa fd on e.id_ficha = fd.id_ficha and e.id_exercicio = fd.id_exercicio and e.id_orgao = fd.id_orgao\n" +
        "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
        "inner join contabil_funcao su on fd.id_regfuncao = su.id_regfuncao\n" +
        "inner join contabil_funcao fu on su.id_parente = fu.id_regfuncao\n" +
        "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
        "\nAND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id)  + ")\n" +
        "AND E.ID_EXERCICIO = "+Global.exercicio+"\n" +
        "AND SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) IN ("+ id_recurso +")\n" +
        "AND EXTRACT(YEAR FROM (E.DATA)) = "+Global.exercicio+"\n" +
        "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR "+tamanho_despesa+") IN ("+Util.quotarStr(id_despesa)+")\n" +
        "GROUP BY 2";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        double total = 0;
        while (qry.next()) {
            total += qry.getDouble(1);
        }
        return total;
    }

    /**
     * Sums every payment made in the current exercise by this organ whose resource prefix is in
     * id_recurso, on empenhos that have a liquidation. The empenho's own exercise is not
     * restricted, unlike in getEmpenhadoRecurso and getLiquidado. With id_despesa 3390, the first
     * four characters of D.ID_DESPESA are compared with 3390. The sums of all resource groups are
     * added, and 0 is returned when there are none.
     */
    private double getPago(String id_despesa, String id_recurso) {
        int tamanho_despesa = id_despesa.length();

        String sql = "SELECT SUM(P.VALOR), SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) FROM CONTABIL_EMPENHO E\n" +
        "INNER JOIN (SELECT DISTINCT ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO) L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
        "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
        "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
        "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
        "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
        "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" +
        "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
        "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
        "\nAND P.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id)  + ")\n" +
        "AND P.ID_EXERCICIO = "+Global.exercicio+"\n" +
        "AND SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) IN ("+ id_recurso +")\n" +
        "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR "+tamanho_despesa+") IN ("+Util.quotarStr(id_despesa)+")\n" +
        "AND EXTRACT(YEAR FROM (P.DATA)) = "+Global.exercicio+"\n" +
        "GROUP BY 2 ";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        double total = 0;
        while (qry.next()) {
            total += qry.getDouble(1);
        }
        return total;
    }

    /**
     * Sums liquidations dated in the current year on this organ's empenhos of the current
     * exercise, using the same expense-prefix test as getPago. The payment subquery makes a
     * liquidation count only when its empenho has a payment with a resource prefix in id_recurso.
     */
    private double getLiquidado(String id_despesa, String id_recurso) {
        int tamanho_despesa = id_despesa.length();

        String sql = "SELECT SUM(L.VALOR), SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) FROM CONTABIL_EMPENHO E\n" +
        "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
        "INNER JOIN (SELECT DISTINCT ID_REGEMPENHO, SUBSTRING(ID_RECURSO FROM 1 FOR 4) AS ID_RECURSO FROM CONTABIL_PAGAMENTO) P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
        "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
        "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
        "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
        "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" +
        "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
        "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
        "\nAND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n" +
        "AND E.ID_EXERCICIO = "+Global.exercicio+"\n" +
        "AND SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) IN ("+ id_recurso +")\n" +
        "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR "+tamanho_despesa+") IN ("+Util.quotarStr(id_despesa)+")\n" +
        "AND EXTRACT(YEAR FROM (L.DATA)) = "+Global.exercicio+"\n" +
        "GROUP BY 2";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double total = 0;
        while (qry.next()) {
            total += qry.getDouble(1);
        }
        return total;
    }

        @Override
        public boolean usarBimetre() throws Exception {
            return false;
        }

    /**
     * Sets the label text and paints the dialog once through update before showing it. exportar
     * sets the maximum later, once the row count is known.
     */
    private void iniciarProgresso() {
        progress = new DlgProgresso(null, 0, 0);
        progress.getLabel().setText("Exportando arquivo...");
        progress.update(progress.getGraphics());
        progress.setVisible(true);
    }
}
