/*
 * Builds a semiannual debt report from ledger balances and current revenue for the organs listed
 * in an SQL condition, and passes every figure to the compiled Jasper template as a parameter. A
 * constructor stores the options, opens a transaction through Acesso and shows a progress dialog.
 * exibirRelatorio then reads the organ header and signatures, calls getQuadro1, fills the template
 * and either shows or prints it. getQuadro1 computes each report line as an opening balance (g),
 * that balance plus first-semester movement (j) and, when sem is above 1, j plus second-semester
 * movement (m). It uses total_Exercicio and total_Atual on the shared transaction and
 * getCorrenteLiquida for twelve-month revenue. The transaction is closed at the end of getQuadro1,
 * so each instance can compute the figures only once.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptFED_DividaLiquidaSem_2017_2018 {

    /**
     * Database access used for the header, signature and revenue queries, and to open the
     * transaction that the ledger totals run on.
     */
    private Acesso acesso;
    /**
     * Progress dialog opened by the constructor, advanced by getQuadro1 and disposed at the end of
     * exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * Connection opened in the constructor; total_Atual, total_Exercicio, total_Exercicio_Anterior
     * and totalRedutor run their statements on it, and getQuadro1 closes it after its last line,
     * so none of those methods can run afterwards.
     */
    private Connection transacao;
    private Boolean ver_tela = true;//true: visualizar; false: imprimir
    /**
     * Semester chosen by the caller: 1 produces only the g and j columns, and any larger value
     * also fills the m columns; the title reads "1º" only for exactly 1.
     */
    private int sem;
    /**
     * SQL fragment inserted verbatim inside "ID_ORGAO IN (...)" by every ledger and revenue query,
     * so it must already be a valid comma-separated list of organ ids.
     */
    private String where = "";
    private String semestre;
    /**
     * Exercise year that filters the ledger queries, sets the revenue windows and selects the
     * pre-2018 or the later account lists in getQuadro1; only the second constructor assigns it.
     */
    private int exercicio;

    @Deprecated
    public RptFED_DividaLiquidaSem_2017_2018(Dialog dlg, Acesso a, boolean visualizar, int sem, String semestre, String condicao) {
        acesso = a;
        ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        where = condicao;
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog straight away instead of waiting for the event queue, so the label is
        // visible before the report work starts.
        progress.update(progress.getGraphics());
    }

    /**
     * Stores the options, opens the transaction and shows the progress dialog; exibirRelatorio is
     * expected to follow once.
     */
    public RptFED_DividaLiquidaSem_2017_2018(Dialog dlg, Acesso a, boolean visualizar, int sem, String semestre, String condicao, int exercicio) {
        acesso = a;
        ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        where = condicao;
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        this.exercicio = exercicio;
        // Paints immediately so the "Preparando" label appears before exibirRelatorio begins its
        // queries.
        progress.update(progress.getGraphics());
    }

    /**
     * Steps run in a fixed order: organ header, then signatures, then getQuadro1 adds every
     * computed figure to the same map, and only then is the report filled, so the template never
     * sees a partial set of values.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null, estado = null;
        String setor = null, nome_orgao = null;
        // The header is read for the global organ id, quoted through Util.quotarStr, and not for
        // the organs in the where list.
        String sql = "SELECT "
                + "NOME, "
                + "BRASAO, "
                + "CIDADE, "
                + "ESTADO "
                + "FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if there is no row or a column read fails, the message
            // is printed and name, city, state and crest stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        //BRASÃO (PNG)
        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the icon holds no image, so the "logo" parameter below becomes null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        //USUÁRIO E DATA DE EMISSÃO
        String usuario_data = Global.Usuario.nome + " - ";
        // The footer text becomes the user name, a dash, and today's date as formatted by
        // Util.parseSqlToBrDate.
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();

        parametros.put("orgao", nome_orgao);
        // The title uses the global exercise rather than the exercicio field; any sem other than 1
        // gives the second-semester title.
        if (sem == 1) {
            parametros.put("titulo", "1º SEMESTRE/" + String.valueOf(Global.exercicio));
        } else {
            parametros.put("titulo", "2º SEMESTRE/" + String.valueOf(Global.exercicio));
        }
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signatures are read for the global exercise; the result of next() is not checked, so the
        // reads below rely on that exercise row existing.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE " //RESPONSÁVEL
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");

        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // ASSINATURA3 fills the nomePrefeito and cargoPrefeito keys and ASSINATURA2 fills the
        // nomeSecretarioFinanca and cargoSecretarioFinanca keys; these keys must match the
        // template's parameter names.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);

        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);

        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));

        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
        
        // Adds the g, j and m figures to parametros; the call sits outside the try below, so its
        // RuntimeException reaches the caller instead of the error dialog.
        getQuadro1(parametros);
        
        // The data source is only the exercise row for exercicio, which gives the filler at most
        // one record to iterate; every number the report prints comes from parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is loaded from the classpath; a missing resource or a fill
            // error lands in the catch and shows the error dialog.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/FED_dividaliquidaSem_2015.jasper"), parametros, jrRS);

            if (ver_tela) {
                // The second argument false keeps the application running when the viewer window
                // is closed; in this branch the progress dialog stays open until dispose below.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // false sends the report straight to the default printer without a print dialog,
                // after hiding the progress dialog so it does not sit over the output.
                JasperPrintManager.printReport(impressao, false);

            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after the viewer opens, after printing, and after a fill failure caught above.
        progress.dispose();
    }

    /**
     * Each line N gets the keys gN (ledger rows with MES <= 0, through total_Exercicio), jN (gN
     * plus months 1 to 6, through total_Atual with 1) and mN (jN plus months 7 to 12, written only
     * when sem > 1). Signs follow the natureza argument: "C" gives credit minus debit and "D"
     * gives debit minus credit.
     */
    public void getQuadro1(Map param) {
        progress.setMaxProgress(14);
        try {

            // Before 2018 the *Anterior lists are used; from 2018 the other lists are used,
            // sometimes at a different prefix length, so a list and the length passed with it must
            // always change together.
            boolean menor2018 = exercicio < 2018;

            progress.setProgress(1);
            // LINHA 13: DÍVIDAS CONSOLIDADAS
            String contas = "", contas7Anterior = "", contas7 = "";
            // Each code is matched as a prefix of the plan id: with length 7, '2221101' matches
            // every ID_PLANO whose first seven characters are 2221101.
            if (menor2018) {
                contas7Anterior = "'2221101', '2221301','2221401','2221501','2222101'";
            } else {
                contas7 = "'2121101' , '2121301' , '2121401' , '2121501' , '2122101' , '2221101' , '2221301', '2221401', '2221501','2222101'";
            }
            // Opening balance of the selected group, credit minus debit, summed over the MES <= 0
            // rows of the exercise.
            Double vl_anterior = (menor2018 ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas7, 7, "C"));
            param.put("g13", vl_anterior);//exercicio anterior

            // Example: an opening of 100 and first-semester credits exceeding debits by 20 give
            // j13 = 120.
            param.put("j13", vl_anterior + (menor2018 ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas7, 7, "C", 1)));
            if (sem > 1) {
                // Reads back the j13 value just stored (autoboxed to Double) and adds months 7 to
                // 12; continuing the example, a second-semester net of 5 gives m13 = 125.
                param.put("m13", (Double) param.get("j13") + (menor2018 ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas7, 7, "C", 2)));
            }

            progress.setProgress(2);
            // LINHA 14: DEDUÇOES
            double g14 = 0, j14 = 0, m14 = 0, p14 = 0;
            // Lists named Menos are subtracted from the line total; the others are added.
            String contas3 = "", contas3Anterior = "", contasMenos5Anterior = "", contasMenos9Anterior = "",
                    contas4Anterior = "", contas9Anterior = "",
                    contasMenos5 = "", contasMenos7 = "", contasMenos9 = "",//CONTAS NEGATIVAS PRO CÁLCULO
                    contas4 = "", contas5 = "", contas9 = "";

            contas3Anterior = "'212'";
            contasMenos5Anterior = "'21212'";
            contasMenos9Anterior = "'212110205', '212130205', '212140205', '212150205'";
            // 223-OBRIGAÇÕES EM ENCARGOS                     
            contas4Anterior = "'2223', '2224', '2225','2226', '2228', '2229' ";
            // 224- ADIANTAMENTOS E TRANSFERÊNCIAS
            contas7Anterior = "'2214101', '2214102', '2214103','2214302', '2214303', '2221102', '2221302', '2221402', '2221502', '2222102', '2241102', '2241302', '2242101', '2242401', '2243101', '2243501'";
            //INVESTIMENTO E EXTERNO
            contas9Anterior = "'221430101', '221431202'";

            contas3 = "'212'";
            contasMenos5 = "'21212'";
            contasMenos7 = "'2121101','2121301','2121401','2121501','2122101'";// das informações
            contasMenos9 = "'212110205','212130205','212140205','212150205'";
            contas4 = "'2223' ,'2224' ,'2225' ,'2226' ,'2228' ,'2229'";
            contas5 = "'22141','22143','22411','22413','22414','22415','22421','22424','22431','22435'";
            contas7 = "'2213101','2213104','2213114','2214499','2214599','2221102','2221103','2221302','2221305','2221399','2221402','2221403','2221502','2221503','2222102','2222103'";

            // The additions pair by position, not by content: before 2018 the third and fourth
            // slots sum 7- and 9-character codes, while from 2018 they sum 5- and 7-character
            // codes.
            g14 += menor2018 ? total_Exercicio(contas3Anterior, 3, "C") : total_Exercicio(contas3, 3, "C");
            g14 += menor2018 ? total_Exercicio(contas4Anterior, 4, "C") : total_Exercicio(contas4, 4, "C");
            g14 += menor2018 ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas5, 5, "C");
            g14 += menor2018 ? total_Exercicio(contas9Anterior, 9, "C") : total_Exercicio(contas7, 7, "C");
            // REDUTORAS  
            g14 -= menor2018 ? total_Exercicio(contasMenos5Anterior, 5, "C") : total_Exercicio(contasMenos5, 5, "C");
            g14 -= menor2018 ? total_Exercicio(contasMenos9Anterior, 9, "C") : total_Exercicio(contasMenos7, 7, "C");
            // Before 2018 the 9-character reducers are already taken in the previous step, so this
            // third reducer contributes 0.
            g14 -= menor2018 ? 0 : total_Exercicio(contasMenos9, 9, "C");

            param.put("g14", g14);
            // LINHA 14 - QUADRO 1
            j14 = g14;
            // j14 is only written when sem is at least 1; otherwise j14 keeps g14's value and m14
            // starts from it.
            if (sem >= 1) {
                j14 += menor2018 ? total_Atual(contas3Anterior, 3, "C", 1) : total_Atual(contas3, 3, "C", 1);
                j14 += menor2018 ? total_Atual(contas4Anterior, 4, "C", 1) : total_Atual(contas4, 4, "C", 1);
                j14 += menor2018 ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas5, 5, "C", 1);
                j14 += menor2018 ? total_Atual(contas9Anterior, 9, "C", 1) : total_Atual(contas7, 7, "C", 1);

                j14 -= menor2018 ? total_Atual(contasMenos5Anterior, 5, "C", 1) : total_Atual(contasMenos5, 5, "C", 1);
                j14 -= menor2018 ? total_Atual(contasMenos9Anterior, 9, "C", 1) : total_Atual(contasMenos7, 7, "C", 1);
                j14 -= menor2018 ? 0 : total_Atual(contasMenos9, 9, "C", 1);
                param.put("j14", j14);
            }

            // LINHA 14 - QUADRO 1
            m14 = j14;
            // For an int, sem >= 2 selects the same cases as the sem > 1 tests used by the other
            // lines.
            if (sem >= 2) {
                m14 += menor2018 ? total_Atual(contas3Anterior, 3, "C", 2) : total_Atual(contas3, 3, "C", 2);
                m14 += menor2018 ? total_Atual(contas4Anterior, 4, "C", 2) : total_Atual(contas4, 4, "C", 2);
                m14 += menor2018 ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas5, 5, "C", 2);
                m14 += menor2018 ? total_Atual(contas9Anterior, 9, "C", 2) : total_Atual(contas7, 7, "C", 2);
                m14 -= menor2018 ? total_Atual(contasMenos5Anterior, 5, "C", 2) : total_Atual(contasMenos5, 5, "C", 2);
                m14 -= menor2018 ? total_Atual(contasMenos9Anterior, 9, "C", 2) : total_Atual(contasMenos7, 7, "C", 2);
                m14 -= menor2018 ? 0 : total_Atual(contasMenos9, 9, "C", 2);

                param.put("m14", m14);
            }

            progress.setProgress(3);
            // LINHA 15: SALDO DE DISPONIBILIDADE DE CAIXA
            double g15 = 0, j15 = 0, m15 = 0;

            // The two lists differ only in the codes present from 2018 onward; both are matched at
            // 9 characters.
            contas9Anterior = "'211110502', '211110512', '211210402', '211210412', '211210502', '211210512', '211310302', '211310312', '211310402', '211310412', '213110502', '213110512', '213110602', '213110612', '213110702', '213110712', '213110802', '213110812', '221110302', '221110312', '221110402', '221110412', '221210202', '221210212', '221210302', '221210312', '221310202', '221310212', '221310302', '221310312', '223110402', '223110412', '223110502', '223110512', '223110602', '223110612', '223110702', '223110712' ";
            contas9 = "'211110402','211110412','211110502','211110512','211210402','211210412','211210502','211210512','211310302','211310312','211310402','211310412','213110502','213110512','213110602','213110612','213110702','213110712','213110802','213110812','221110302','221110312','221110402','221110412','221210202','221210212','221210302','221210312','221310202','221310212','221310302','221310312','223110402','223110412','223110502','223110512','223110602','223110612','223110702','223110712'";

            g15 = (menor2018 ? total_Exercicio(contas9Anterior, 9, "C") : total_Exercicio(contas9, 9, "C"));
            param.put("g15", g15);

            j15 = g15 + (total_Atual(contas9, 9, "C", 1));
            param.put("j15", j15);

            if (sem > 1) {
                m15 = j15 + total_Atual(contas9, 9, "C", 2);
                param.put("m15", m15);
            }
            progress.setProgress(4);

            // LINHA 16: OPERAÇÕES DE CRÉDITOS
            double g16 = 0, j16 = 0, m16 = 0;
            // contas6 is used only from 2018, matched at 6 characters.
            String contas5Anterior = "", contas6 = "";

            contas4Anterior = "'2232', '2281', '2282', '2283', '2284'";
            contas5Anterior = "'22414', '22415', '22861'";
            contas7Anterior = "'2211101', '2211105', '2211115', '2213101', '2214199', '2214399', '2214499', '2214599', '2231101', '2231108', '2231109', '2231118', '2231119', '2241101', '2241199', '2241301', '2241399', '2242199', '2242499', '2243199', '2243599', '2288101', '2289101', '2289102', '2289105', '2289103'";
            contas9Anterior = "'221110201', '221110204', '221110205', '221210101', '221210104', '221210105', '223110203', '223110204', '223110303', '223110304', '228919904', '228919905', '228919906'";
            // 4
            contas4 = "'2232', '2281', '2282', '2283', '2284'";
            // 5
            contas5 = "'22861', '22893', '22894', '22895'";

            // 6
            contas6 = "'223111'";

            // 7
            contas7 = "'2211101', '2211105', '2211115', '2231101', '2231108', '2231109', '2231118', '2231119', '2288101', '2289101', '2289102'";

            // From 2018 the third slot sums 6-character codes (contas6) and the fourth sums
            // 7-character codes, while before 2018 those slots sum 7- and 9-character codes.
            g16 = menor2018 ? total_Exercicio(contas4Anterior, 4, "C") : total_Exercicio(contas4, 4, "C");            // 4
            g16 += menor2018 ? total_Exercicio(contas5Anterior, 5, "C") : total_Exercicio(contas5, 5, "C");
            g16 += menor2018 ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas6, 6, "C");          // 6
            g16 += menor2018 ? total_Exercicio(contas9Anterior, 9, "C") : total_Exercicio(contas7, 7, "C");          // 7

            param.put("g16", g16);

            j16 = g16; // restos a pagar
            j16 += menor2018 ? total_Atual(contas4Anterior, 4, "C", 1) : total_Atual(contas4, 4, "C", 1); // 4
            j16 += menor2018 ? total_Atual(contas5Anterior, 5, "C", 1) : total_Atual(contas5, 5, "C", 1); // 5
            j16 += menor2018 ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas6, 6, "C", 1); // 6
            j16 += menor2018 ? total_Atual(contas9Anterior, 9, "C", 1) : total_Atual(contas7, 7, "C", 1); // 7

            param.put("j16", j16);

            if (sem > 1) {
                m16 = j16;
                m16 += menor2018 ? total_Atual(contas4Anterior, 4, "C", 2) : total_Atual(contas4, 4, "C", 2); // 4
                m16 += menor2018 ? total_Atual(contas5Anterior, 5, "C", 2) : total_Atual(contas5, 5, "C", 2); // 5
                m16 += menor2018 ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas6, 6, "C", 2); // 6
                m16 += menor2018 ? total_Atual(contas9Anterior, 9, "C", 2) : total_Atual(contas7, 7, "C", 2); // 7

                param.put("m16", m16);
            }

            progress.setProgress(5);

            // LINHA 18: DÍVIDA MOBILIÁRIA
            //não tem dívidas mobiliárias ou bonificadas
            contas3 = "'111'";
            contas5 = "'11112'";// recebimentos

            // Codes starting 11112 also start with 111, so their debit-minus-credit in this sum is
            // cancelled by the credit-minus-debit added next. Example: 111 at 300 debit-net, of
            // which 11112 is 40, yields 300 - 40 = 260.
            double g18 = total_Exercicio(contas3, 3, "D");
            g18 += total_Exercicio(contas5, 5, "C");

            param.put("g18", g18);

            // The same cancellation holds for each semester's movement, so j18 and m18 also leave
            // the 11112 accounts out.
            double j18 = g18 + total_Atual(contas3, 3, "D", 1) + total_Atual(contas5, 5, "C", 1);
            param.put("j18", j18);

            if (sem > 1) {
                double m18 = j18 + total_Atual(contas3, 3, "D", 2) + total_Atual(contas5, 5, "C", 2);
                param.put("m18", m18);
            }

            progress.setProgress(6);

            // LINHA 19: OUTROS PASSIVOS COMPENSADOS
            contas3Anterior = "'114'";
            // A code listed twice inside IN still matches each ledger row once, so it is not
            // summed twice.
            contas5Anterior = "'11221', '11223','11224', '11225', '11231','11233', '11234', '11241','11243', '11244', '11245','11321', '11331', '11341','11381',  '11383', '11384','11385','11391', '11391','11393', '11394', '11395' ";
            contas7Anterior = "'1129102','1129103', '1129302', '1129303','1129402', '1129403', '1129502','1129503'";

            contas3 = "'114'";
            // The embedded line breaks are whitespace to SQL and do not change which codes match.
            contas5 = " '11221',\n '11223',\n '11224',\n '11225',\n '11231',\n '11233',\n '11234',\n '11241',\n '11243',\n '11244',\n '11245',\n '11321',\n '11323',\n '11324',\n '11325',\n '11331',\n '11341',\n '11381',\n '11383',\n '11384',\n '11385',\n '11391',\n '11393',\n '11394',\n '11395'";
            contas7 = " '1129102',\n '1129103',\n '1129302',\n '1129303',\n '1129402',\n '1129403',\n '1129502',\n '1129503'";

            // These groups use debit minus credit, so a positive figure means debits exceed
            // credits.
            double g19 = menor2018 ? total_Exercicio(contas3Anterior, 3, "D") : total_Exercicio(contas3, 3, "D");
            g19 += menor2018 ? total_Exercicio(contas5Anterior, 5, "D") : total_Exercicio(contas5, 5, "D");
            g19 += menor2018 ? total_Exercicio(contas7Anterior, 7, "D") : total_Exercicio(contas7, 7, "D");
            param.put("g19", g19);

            double j19 = g19;
            j19 += menor2018 ? total_Atual(contas3Anterior, 3, "D", 1) : total_Atual(contas3, 3, "D", 1);
            j19 += menor2018 ? total_Atual(contas5Anterior, 5, "D", 1) : total_Atual(contas5, 5, "D", 1);
            j19 += menor2018 ? total_Atual(contas7Anterior, 7, "D", 1) : total_Atual(contas7, 7, "D", 1);
            param.put("j19", j19);

            if (sem > 1) {
                double m19 = j19;
                m19 += menor2018 ? total_Atual(contas3Anterior, 3, "D", 2) : total_Atual(contas3, 3, "D", 2);
                m19 += menor2018 ? total_Atual(contas5Anterior, 5, "D", 2) : total_Atual(contas5, 5, "D", 2);
                m19 += menor2018 ? total_Atual(contas7Anterior, 7, "D", 2) : total_Atual(contas7, 7, "D", 2);
                param.put("m19", m19);
            }

            progress.setProgress(7);

            // LINHA 20: RESTOS A PAGAR CANCELADOS DOS EXERCÍCIOS ANTERIORES
            contas7Anterior = "'8912101', '8912202'";
            // Both lists hold two 7-character codes; only the codes differ by year.
            contas7 = "'8962101', '8962202'";

            double g20 = menor2018 ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas7, 7, "C");
            param.put("g20", g20);

            double j20 = g20 + (menor2018 ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas7, 7, "C", 1));
            param.put("j20", j20);

            if (sem > 1) {
                double m20 = j20 + (menor2018 ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas7, 7, "C", 2));
                param.put("m20", m20);
            }

            progress.setProgress(7);

            // LINHA 22: RECEITA CORRENTE LÍQUIDA 
            double rcl = getCorrenteLiquida(12, exercicio - 1);
            param.put("g22", rcl);

            param.put("j22", getCorrenteLiquida(7, exercicio));
            if (sem > 1) {
                param.put("m22", getCorrenteLiquida(14, exercicio));
            }

            progress.setProgress(8);

            // LINHA 28: RESTOS A PAGAR
            contas7Anterior = "'2241102', '2241302', '2242101', '2242401', '2243101', '2243501'";
            // From 2018 this line is matched at 5 characters instead of the pre-2018 7-character
            // list.
            contas5 = "'22411', '22413', '22414', '22415', '22421', '22424', '22431', '22435'";

            double g28 = menor2018 ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas5, 5, "C");
            param.put("g28", g28);

            double j28 = g28 + (menor2018 ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas5, 5, "C", 1));
            param.put("j28", j28);

            if (sem > 1) {
                double m28 = j28 + (menor2018 ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas5, 5, "C", 2));
                param.put("m28", m28);
            }

            progress.setProgress(9);

            // LINHA 30: OP. DE CRÉDITOS EXTERNO
            // OPERACOES DE CREDITOS EXTERNAS (Resto a pagar) + Externo(N. Programadas)
            contas9 = "'221430101'";
            contas7 = "'2214101'";

            double g30 = total_Exercicio(contas9, 9, "C");
            g30 += total_Exercicio(contas7, 7, "C");

            param.put("g30", g30);

            double j30 = g30 + total_Atual(contas9, 9, "C", 1) + total_Atual(contas7, 7, "C", 1);

            param.put("j30", j30);

            if (sem > 1) {
                double m30 = j30 + total_Atual(contas9, 9, "C", 2) + total_Atual(contas7, 7, "C", 2);
                param.put("m30", m30);
            }

            progress.setProgress(10);

            // ==========  O.C INTERNA (RESTOS A PAGAR NÃO PROCESSADOS) =====
            // LINHA 31
            contas7 = "'2214102', '2214302'";
            // The 7- and 9-character codes do not share a prefix, so their sums add without double
            // counting.
            contas9 = "'221431202'";
            double g31 = total_Exercicio(contas7, 7, "C") + total_Exercicio(contas9, 9, "C");
            param.put("g31", g31);

            double j31 = g31 + total_Atual(contas7, 7, "C", 1) + total_Atual(contas9, 9, "C", 1);
            param.put("j31", j31);

            if (sem > 1) {
                double m31 = j31 + total_Atual(contas7, 7, "C", 2) + total_Atual(contas9, 9, "C", 2);
                param.put("m31", m31);
            }

            progress.setProgress(11);

            // LINHA 32: OPERACOES DE CREDITOS INTERNAS PROGRAMADAS
            contas7Anterior = "'2214103', '2214303'";
            contas7 = "'2214103'";

            double g32 = menor2018 ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas7, 7, "C");
            param.put("g32", g32);

            double j32 = g32 + (menor2018 ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas7, 7, "C", 1));
            param.put("j32", j32);

            if (sem > 1) {
                double m32 = j32 + (menor2018 ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas7, 7, "C", 2));
                param.put("m32", m32);
            }

            progress.setProgress(12);

            // ======== CURT PRAZO ===== LINHA 33
            contas3Anterior = "'212'";
            contas4Anterior = "'2223','2224','2225','2226','2228','2229'";
            contas7Anterior = "'2221102','2221302','2221402','2221502','2222102'";
            contasMenos9Anterior = "'212110205','212130205','212140205','212150205'";

            contas3 = "'212'";
            contas4 = "'2223','2224','2225','2226','2228', '2229'";
            contas5 = "'22131'";
            contas7 = "'2213104','2213114','2214399','2214499','2214599','2221102','2221103','2221302','2221305','2221399','2221402','2221403','2221502','2221503','2222102','2222103' ";
            contasMenos5 = "'21212'";
            contasMenos7 = "'2121101','2121301','2121401','2121501','2122101'";// estão nas informações complementares do boletim
            contasMenos9 = "'212110205', '212150205', '212140205', '212130205'";

            double g33 = menor2018 ? total_Exercicio(contas3Anterior, 3, "C") : total_Exercicio(contas3, 3, "C");
            g33 += menor2018 ? total_Exercicio(contas4Anterior, 4, "C") : total_Exercicio(contas4, 4, "C");
            g33 += menor2018 ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas7, 7, "C");
            // Before 2018 there is no 5-character group, so 0 keeps the slot; the same holds for
            // the two reducers below.
            g33 += menor2018 ? 0 : total_Exercicio(contas5, 5, "C");
            g33 -= menor2018 ? total_Exercicio(contasMenos9Anterior, 9, "C") : total_Exercicio(contasMenos9, 9, "C");
            g33 -= menor2018 ? 0 : total_Exercicio(contasMenos7, 7, "C");
            g33 -= menor2018 ? 0 : total_Exercicio(contasMenos5, 5, "C");
            param.put("g33", g33);

            double j33 = g33;
            j33 += menor2018 ? total_Atual(contas3Anterior, 3, "C", 1) : total_Atual(contas3, 3, "C", 1);
            j33 += menor2018 ? total_Atual(contas4Anterior, 4, "C", 1) : total_Atual(contas4, 4, "C", 1);
            j33 += menor2018 ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas7, 7, "C", 1);
            j33 += menor2018 ? 0 : total_Atual(contas5, 5, "C", 1);
            j33 -= menor2018 ? total_Atual(contasMenos9Anterior, 9, "C", 1) : total_Atual(contasMenos9, 9, "C", 1);
            j33 -= menor2018 ? 0 : total_Atual(contasMenos7, 7, "C", 1);
            j33 -= menor2018 ? 0 : total_Atual(contasMenos5, 5, "C", 1);

            param.put("j33", j33);

            if (sem > 1) {
                double m33 = j33;
                m33 += menor2018 ? total_Atual(contas3Anterior, 3, "C", 2) : total_Atual(contas3, 3, "C", 2);
                m33 += menor2018 ? total_Atual(contas4Anterior, 4, "C", 2) : total_Atual(contas4, 4, "C", 2);
                m33 += menor2018 ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas7, 7, "C", 2);
                m33 += menor2018 ? 0 : total_Atual(contas5, 5, "C", 2);
                m33 -= menor2018 ? total_Atual(contasMenos9Anterior, 9, "C", 2) : total_Atual(contasMenos9, 9, "C", 2);
                m33 -= menor2018 ? 0 : total_Atual(contasMenos7, 7, "C", 2);
                m33 -= menor2018 ? 0 : total_Atual(contasMenos5, 5, "C", 2);

                param.put("m33", m33);
            }
            progress.setProgress(13);

            // LINHA 35: FORNECEDORES RESTOS A PAGAR
            contas9Anterior = "'211110401', '211110403', '211110411', '211110413', '211110501', '211110503', '211110511', '211110513', '211210401', '211210403', '211210411', '211210413', '211210501', '211210503', '211210511', '211210513', '211310301', '211310303', '211310311', '211310313', '211310401', '211310403', '211310411', '211310413', '213110501', '213110503', '213110511', '213110513', '213110601', '213110603', '213110611', '213110613', '213110701', '213110703', '213110711', '213110713', '213110801', '213110803', '213110811', '213110813', '221110301', '221110303', '221110311', '221110313', '221110401', '221110403', '221110411', '221110413', '221210201', '221210203', '221210211', '221210213', '221210301', '221210303', '221210311', '221210313', '221310201', '221310203', '221310211', '221310213', '221310301', '221310303', '221310311', '221310313', '223110401', '223110403', '223110411', '223110413', '223110501', '223110503', '223110511', '223110513', '223110601', '223110603', '223110611', '223110613', '223110701', '223110703', '223110711', '223110713', '228910400'";
            contas9 = "'211110401', '211110403', '211110411', '211110413', '211110501', '211110503', '211110511', '211110513', '211210401', '211210403', '211210411', \n'211210413', '211210501', '211210503', '211210511', '211210513', '211310301', '211310303', '211310311', '211310313', '211310401', '211310403',\n'211310411', '211310413', '213110501', '213110503', '213110511', '213110513', '213110601', '213110603', '213110611', '213110613', '213110701',\n'213110703', '213110711', '213110713', '213110801', '213110803', '213110811', '213110813', '221110301', '221110303', '221110311', '221110313',\n'221110401', '221110403', '221110411', '221110413', '221210201', '221210203', '221210211', '221210213', '221210301', '221210303', '221210311',\n'221210313', '221310201', '221310203', '221310211', '221310213', '221310301', '221310303', '221310311', '221310313', '223110401', '223110403',\n'223110411', '223110413', '223110501', '223110503', '223110511', '223110513', '223110601', '223110603', '223110611', '223110613', '223110701',\n'223110703', '223110711', '223110713'";

            double g35 = menor2018 ? total_Exercicio(contas9Anterior, 9, "C") : total_Exercicio(contas9, 9, "C");
            param.put("g35", g35);

            double j35 = g35 + (menor2018 ? total_Atual(contas9Anterior, 9, "C", 1) : total_Atual(contas9, 9, "C", 1));
            param.put("j35", j35);

            if (sem > 1) {
                double m35 = j35 + (menor2018 ? total_Atual(contas9Anterior, 9, "C", 2) : total_Atual(contas9, 9, "C", 2));
                param.put("m35", m35);
            }
            progress.setProgress(14);

            // No year switch; the 7-character codes are summed credit minus debit in every
            // exercise.
            contas7 = "'2188102', '2188103', '2188104', '2288102', '2288103', '2288104'";
            double g37 = total_Exercicio(contas7, 7, "C");
            param.put("g37", g37);

            double j37 = g37 + total_Atual(contas7, 7, "C", 1);
            param.put("j37", j37);

            if (sem > 1) {
                double m37 = j37 + total_Atual(contas7, 7, "C", 2);
                param.put("m37", m37);
            }

            progress.setProgress(15);
            // PASSIVO ATUARIAL PREVIDENCIÁRIO
            contas4 = "'6311', '6312'";
            double g38 = total_Exercicio(contas4, 4, "C");
            param.put("g38", g38);

            double j38 = g38 + total_Atual(contas4, 4, "C", 1);
            param.put("j38", j38);

            if (sem > 1) {
                double m38 = j38 + total_Atual(contas4, 4, "C", 2);
                param.put("m38", m38);
            }

            progress.setProgress(16);

            // INSUFICIENCIA PARA Cobrir Despesas de Exercicios Anteriores
            contas9 = "'212110205', '212130205', '212140205', '212150205'";
            double g39 = total_Exercicio(contas9, 9, "C");
            param.put("g39", g39);

            double j39 = g39 + total_Atual(contas9, 9, "C", 1);
            param.put("j39", j39);

            if (sem > 1) {
                double m39 = j39 + total_Atual(contas9, 9, "C", 2);
                param.put("m39", m39);
            }
            // After this close the ledger helpers can no longer run on this instance;
            // getCorrenteLiquida goes through acesso, so it does not use this connection.
            transacao.close();

        } catch (Exception e) {
            // SQL failures inside the ledger helpers are reported by Util.erro and counted as 0,
            // so they do not reach here; other exceptions stop the calculation and are rethrown
            // unchecked.
            throw new RuntimeException(e);
        }

    }

    /**
     * Net movement of the plan accounts whose first quant characters are among id, for the where
     * organs and exercicio. Example: ("'212'", 3, "C", 1) gives SUM(credit - debit) over rows with
     * MES 1 to 6 and ID_PLANO starting with 212. A sem of 0 or less adds no month filter at all.
     */
    private double total_Atual(String id, int quant, String natureza, int sem) {
        ResultSet qry = null;
        String condicao = "";
        String select = "";
        double out = 0;

        // id is inserted verbatim, so it must be a comma-separated list of quoted codes, each
        // exactly quant characters long, or it never matches.
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        if (sem == 1) {
            condicao += "\nAND R.MES BETWEEN 1 AND 6";
        } else if (sem > 1) {
            condicao += "\nAND R.MES BETWEEN 7 AND 12";
        }

        // Only the exact string "D" selects debit minus credit; any other value gives credit minus
        // debit.
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            //Reading DB-------------------------------------------------------
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + where + ")"
                    + "\nAND R.ID_EXERCICIO = " + exercicio
                    + "\n" + condicao;
            qry = transacao.createStatement().executeQuery(sql);
            // SUM over no matching rows returns SQL NULL, which getDouble reads as 0.
            qry.next();
            double vl_inicial = qry.getDouble(1);
            // Closes the statement behind the result set; each call creates a new statement on the
            // shared transaction.
            qry.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            // A failed query is reported through Util.erro and the method returns 0, so that group
            // simply adds nothing to the line it belongs to.
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Sums revenue entries of type REO or ROA for the global exercise whose revenue code starts
     * with one of id (at quant characters) and whose fifth ancestor, U, starts with 95 or 97, then
     * flips the sign. The inner joins drop any revenue without six ancestor levels.
     */
    public double totalRedutor(String id, int quad, int quant, int ano) {
        ResultSet qry = null;
        double out = 0;
        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in (" + id + ")";

        // The month window 1..quad applies only when ano is the global exercise; for any other ano
        // the whole year is summed, still for FH.ID_EXERCICIO equal to the global exercise.
        if (ano == Global.exercicio) { // PEGA SOMENTE A ATUAL
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + quad;
        }

        try {
            //Reading DB-------------------------------------------------------
            String sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + Global.exercicio
                    + condicao
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')"
                    + "\nAND FH.ID_ORGAO IN (" + where + ")";

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // The sign is flipped, so a stored sum of -300 is returned as 300; no rows give 0.
            double valor = qry.getDouble(1) * -1;
            qry.getStatement().close();

            out = valor;

        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /**
     * Opening figure of the selected accounts: only ledger rows with MES <= 0 of exercicio are
     * summed, with the same prefix and nature rules as total_Atual.
     */
    private double total_Exercicio(String id, int quant, String natureza) {
        double out = 0;
        String select;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            //Reading DB-------------------------------------------------------
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + where + ")"
                    + "\nAND R.MES <= 0 AND R.ID_EXERCICIO = " + exercicio
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            // On failure the error is reported and 0 is returned, which makes that group's opening
            // balance count as zero.
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /**
     * Like total_Exercicio, but it reads only the MES = 0 rows of the exercise before exercicio.
     */
    private double total_Exercicio_Anterior(String id, int quant, String natureza) {
        int exercicioAnterior = exercicio - 1;
        double out = 0;
        String select;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            //Reading DB-------------------------------------------------------
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + where + ")"
                    + "\nAND R.MES = 0 AND R.ID_EXERCICIO = " + exercicioAnterior
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /**
     * Obtem a receita corrente liquida dos doze meses encerrados no mês de
     * referência.
     * <p>
     *
     * @param mes mês de referência. Ex. < 12: do mês no exercício anterior até
     * o mês anterior no exercício informado; >= 12: o exercício informado
     * inteiro.
     * @param ano_receita Exercicio do ano de referencia.
     * @return um numero total movimentado no período.
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {
        // For a month below 12 the window starts at that month of the previous year; for 12 or
        // more it is the whole of ano_receita, marked by referencia 1 so that the follow-up query
        // is skipped.
        int referencia = mes, ano_;
        if (referencia < 12) { //meses de janeiro a novembro
            ano_ = ano_receita - 1;
        } else { //dezembro
            ano_ = ano_receita;
            referencia = 1;
        }

        //1.RECEITAS CORRENTES
        String camposinner = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO "
                + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE";

        // First part of the window: months from referencia onward in ano_, for revenues whose
        // parent code starts with 1, excluding entries under a 95 or 97 ancestor.
        String sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') "
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1'" // somente as receitas caputuladas de recebimentos
                + " AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "AND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')";
        sql += "\nand fh.ID_ORGAO in (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        double total_receita_corrente = qry.getDouble(1);

        //Deve somar o valor dos últimos 12 meses considerando o ano e ano anterior, com base no mes de referiencia
        if (referencia != 1) {
            // Advances the month eleven times, wrapping after December into the next year.
            // Example: mes 7 goes 8, 9, 10, 11, 12, then 1 of the next year … 6, so referencia
            // ends at mes - 1 in ano_receita.
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {//incremento anual, Dez
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }

            // Second part: months up to referencia in ano_receita. With mes 7 the two parts cover
            // July of the previous year through June, twelve months. With mes 1 the first part is
            // already the whole previous year and this part is skipped.
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') "
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1'" // somente as receitas caputuladas de recebimentos
                    + " AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "AND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')";
            sql += "\nand fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();

            total_receita_corrente += qry.getDouble(1);
        }

        //2.RECEITAS DE FUNDEB RECEBIDAS DA UNIÃO E DOS ESTADOS
        // 17240100
        referencia = mes;
        if (referencia < 12) { //meses de janeiro a novembro
            ano_ = ano_receita - 1;
        } else { //dezembro
            ano_ = ano_receita;
            referencia = 1;
        }
        // Same twelve-month window for entries whose parent revenue code starts with 17240100;
        // unlike part 1 there is no test that the parent code starts with 1.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                + "\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\nAND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')";
        sql += "\nand fh.ID_ORGAO in (" + where + ")";
        qry = acesso.newQuery(sql);
        qry.next();
        double total_fundeb_recebido = qry.getDouble(1);

        //Dever somar o valor dos últimos 12 meses considerando o ano e ano anterior com base no mes de referiencia
        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {//incremento anual
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }

            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\nAND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')";
            sql += "\nand fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_recebido += qry.getDouble(1);
        }

        //3.DEDUÇÕES DA RECEITA CORRENTE
        referencia = mes;
        // Reset again before the third window for the same reason.
        if (referencia < 12) { //meses de janeiro a novembro
            ano_ = ano_receita - 1;
        } else { //dezembro
            ano_ = ano_receita;
            referencia = 1;
        }
        // The entries under a 95 or 97 ancestor, which parts 1 and 2 exclude, are summed here over
        // the same window.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                + "\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\nAND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";
        sql += "\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();
        double total_fundeb_retido = qry.getDouble(1);

        //Deve somar o valor dos últimos 12 meses considerando o ano e ano anterior com base no mes de referiencia
        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }

            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\nAND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";
            sql += "\nand fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_retido += qry.getDouble(1);
        }
        double rcl = 0;
        // Compares received against the negated deductions. Example: current 1000 and received 50
        // with deductions -30 gives 50 > 30, so rcl = 1000 - 30 = 970; with deductions -80, 50 >
        // 80 fails, so rcl = 1000 - 50 = 950.
        if (total_fundeb_recebido > total_fundeb_retido * -1) {
            rcl = total_receita_corrente + total_fundeb_retido;
        } else {
            rcl = total_receita_corrente - total_fundeb_recebido;
        }

        return rcl;
    }
    
}
