/*
 * Produces a semester report of consolidated net debt for one exercise year and either shows it in
 * a JasperReports viewer or sends it to the printer. A constructor opens a database transaction
 * and a progress dialog. exibirRelatorio then reads the órgão header and signatures, calls
 * getQuadro1 to put the g, j and m value of each template row into the parameter map, and fills
 * the compiled template. getQuadro1 takes each ledger figure from total_Exercicio and total_Atual,
 * which sum CONTABIL_RAZAO rows of the selected órgãos on the shared transaction, and it closes
 * that transaction after its last figure. The corrente líquida values come from getCorrenteLiquida
 * before 2020 and from getCorrenteLiquidaAjustada, which delegates to RptREO_AnexoIII_2020, from
 * 2020 on.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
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

/**
 * Keeps the inputs of one run together: the órgão filter, the year, the semester and the output
 * choices. It also holds the transaction that every ledger total shares, so the methods below take
 * only account lists and periods as arguments.
 */
public class RptSYRIRIA_DividaLiquidaSem_2017_2018 {

    /**
     * Runs the header, signature, revenue and report-type queries through its own query objects
     * rather than through transacao.
     */
    private Acesso acesso;
    /**
     * Shown from the constructor onwards, stepped by getQuadro1 and disposed at the end of
     * exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * Opened in the constructor from acesso.novaTransacao(). total_Atual, total_Exercicio,
     * total_Exercicio_Anterior and totalRedutor create their statements on it. getQuadro1 closes
     * it after its last figure, so those methods rely on being called before that point.
     */
    private Connection transacao;

    /**
     * True opens the filled report in a viewer; false hides the progress dialog and sends the
     * report straight to the printer without a print dialog.
     */
    private Boolean ver_tela = true;

    /**
     * Semester of the report. 1 fills the g and j values only; any value above 1 also fills the m
     * values with July to December movement. The title reads 2º for any value other than 1.
     */
    private int sem;
    /**
     * Pasted as it stands into every ID_ORGAO IN (...) clause, so it must already be a list in SQL
     * form.
     */
    private String where = "";
    private String semestre;
    /**
     * Year used by the ledger and revenue queries and by the title. It is also the value compared
     * with 2018, 2020 and 2021 to choose account lists. Global.exercicio is a separate value and
     * drives the signatures, the exercicio parameter and the upload.
     */
    private int exercicio;
    /**
     * Off unless setEnviarTransp(true) is called before exibirRelatorio; when on, the filled
     * report is also passed to Funcao.inserirRelatorioTransp.
     */
    private boolean enviarTransp;

    /**
     *
     * @param visualizar Indica se o relatório deve ser mostrado em tela.
     * @param sem Semestre do relatório (1 ou 2).
     * @param semestre String que indica o semestre do relatório.
     * @param condicao String formatada com os dados das entidades selecionadas.
     */
    @Deprecated
    public RptSYRIRIA_DividaLiquidaSem_2017_2018(Dialog dlg, Acesso a, boolean visualizar, int sem, String semestre, String condicao) {
        // Same setup as the seven-argument constructor, which also takes the year.
        this.acesso = a;
        this.ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        this.where = condicao;
        // Each instance opens its own transaction here; it stays open until getQuadro1 closes it.
        this.transacao = acesso.novaTransacao();

        // The range starts at 0 to 0; getQuadro1 sets the maximum before it steps through the
        // rows.
        this.progress = new DlgProgresso(dlg, 0, 0);

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog straight away so the label shows before the queries start.
        progress.update(progress.getGraphics());
    }

    /**
     * Stores the year that every ledger query, the title and the choice of account lists use.
     * Otherwise it sets up the same fields, transaction and progress dialog as the deprecated
     * constructor.
     */
    public RptSYRIRIA_DividaLiquidaSem_2017_2018(Dialog dlg, Acesso a, boolean visualizar, int sem, String semestre, String condicao, int exercicio) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        this.where = condicao;
        this.transacao = acesso.novaTransacao();

        this.progress = new DlgProgresso(dlg, 0, 0);

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        this.exercicio = exercicio;
        progress.update(progress.getGraphics());
    }

    /**
     * Builds the parameter map from header data, signatures and getQuadro1, then fills the
     * template with a one-row data source. It can pass the result to inserirRelatorioTransp before
     * viewing or printing it. Because getQuadro1 closes the shared transaction, the totals only
     * work on the first call for an instance.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // Header data comes from Global.Orgao.id, not from the where list. With several órgãos
        // selected, the name, city, state and crest are those of that one órgão.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try {
            // The result of next() is not tested. With no matching row the reads throw, the catch
            // only logs, and the name, city, state and crest stay null. The report still builds,
            // with empty header fields.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // Obtem imagem do brasão.
        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the icon keeps no image, and that empty value is what the logo
        // parameter receives.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        Date data = new Date();
        SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
        String dataAtual = formatador.format(data);

        String versao = Global.versao.getVersao();

        // Footer text: the user's name, a dash, and the current date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        Map parametros = new HashMap();

        parametros.put("orgao", nome_orgao);
        // The title picks 1º only for sem == 1 and 2º for every other value. The year comes from
        // this.exercicio, so sem 2 with exercicio 2019 gives 2º SEMESTRE/2019.
        if (sem == 1) {
            parametros.put("titulo", "1º SEMESTRE/" + String.valueOf(exercicio));
        } else {
            parametros.put("titulo", "2º SEMESTRE/" + String.valueOf(exercicio));
        }
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // Unlike the title, this parameter and the signature query below use Global.exercicio. The
        // two can therefore show different years if the caller passes another year to the
        // constructor.
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = this.acesso.newQuery(sql);
        qry_as.next();
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // ASSINATURA3 feeds the nomePrefeito pair and ASSINATURA2 the nomeSecretarioFinanca pair.
        // Swapping these columns swaps the names printed in those signature blocks, and each key
        // must match a parameter name the template declares.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
        parametros.put("dt_emissao", dataAtual);
        parametros.put("versao", versao);
        // Must run before the fill, because the template takes its g, j and m values from
        // parametros. It sits outside the try below, so the RuntimeException it throws on failure
        // goes to the caller instead of to the error message.
        getQuadro1(parametros);

        // The data source is the single EXERCICIO row for this.exercicio, which gives the template
        // one record to print; the figures themselves travel as parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + this.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is read from the classpath; if the resource is missing, the
            // fill fails and the catch below reports it.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/SYRIRIA_dividaliquidaSem_2018.jasper"), parametros, jrRS);
            // The upload runs before display, under Global.exercicio and Global.Orgao.id with the
            // type id from getIdTipoRelTransp. If it throws, the viewer or printer step is
            // skipped.
            if (enviarTransp) {
                int idTipo = getIdTipoRelTransp();
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 0, Global.Orgao.id, idTipo, Global.Usuario.login);
            }
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed; the progress dialog stays up until dispose below.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hidden first so the dialog is not left over the print job; the report is then
                // printed with no print dialog.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // One generic message covers failures in the fill, the upload, the viewer and the
            // printer; the detail goes only to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after the viewer opens, the print ends, or the error message closes.
        progress.dispose();
    }

    /**
     * Obtem dados para o quadro 1 do relatório.
     */
    public void getQuadro1(Map param) {
        // Variable names follow the template keys. g is the opening balance (ledger rows with MES
        // <= 0), j adds the movement of months 1 to 6, and m adds months 7 to 12. For example, an
        // opening balance of 1000, a first-half movement of 200 and a second-half movement of 50
        // give g = 1000, j = 1200 and m = 1250. The m keys are only put when sem > 1.
        double g14, g15, g16, g18, g19, g20;
        double g28, g30, g31, g32, g33, g35, g37, g38, g39;
        double j14, j15, j16, j18, j19, j20;
        double j28, j30, j31, j32, j33, j35, j37, j38, j39;
        double m14, m15, m16, m18, m19, m20;
        double m28, m30, m31, m32, m33, m35, m37, m38, m39;
        double p14;

        // Every account list is a ready-made SQL IN list of quoted codes. The total methods
        // compare each code with the first quant characters of the account id, so the digit count
        // passed with a list must equal the length of its codes. A 7-digit code never matches a
        // 5-character prefix.
        String contas = "", contas7Anterior = "", contas7 = "";
        String natureza;
        // Filled only when exercicio is 2021 or later, for the g16, j16 and m16 totals.
        String contas7_2021, contas9_2021;

        // One step per block of rows below.
        progress.setMaxProgress(14);
        // Any exception thrown in this block, including those from the corrente líquida
        // calculations, leaves as a RuntimeException. SQLExceptions inside total_Atual and
        // total_Exercicio are handled there: those methods report them with Util.erro and return
        // 0, so the affected term simply counts as zero.
        try {
            // Account lists changed in 2018, 2020 and 2021. Each total picks its list by
            // exercicio.
            boolean menor2018 = (exercicio < 2018);
            // The two flags select the account lists of each era. For example, exercicio 2019
            // gives menor2018 false and menor2020 true, so it takes the lists valid from 2018 and
            // the pre-2020 variants. The 2021 split of the g16 totals tests exercicio directly.
            boolean menor2020 = (exercicio < 2020);
            //DÍVIDA PÚBLICA CONSOLIDADA - DC (Não Inclui Suficiência e Insuficiência de Caixa)
            // Total da Dívida Pública Consolidada (3.1.1)
            progress.setProgress(1);

            // Only one of the two lists is filled per run, and that list then feeds g13, j13 and
            // m13.
            if (menor2018) {
                contas7Anterior = "'2221101', '2221301','2221401','2221501','2222101'";
            } else {
                contas7 = "'2121101' , '2121301' , '2121401' , '2121501' , '2122101' , '2221101' , '2221301', '2221401', '2221501','2222101'";
            }

            // Logo: ['2121101' , '2121301' , '2121401' , '2121501' , '2122101'] + [2221101, 2221301, 2221401, 2221501, 2222101]
            Double vl_anterior = (menor2018) ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas7, 7, "C");
            param.put("g13", vl_anterior);
            // j13 is the opening value plus the January to June movement of the same list.
            param.put("j13", vl_anterior + ((menor2018) ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas7, 7, "C", 1)));
            if (sem > 1) {
                // Reads j13 back from the map; the cast works because the value stored just above
                // is an autoboxed double.
                param.put("m13", (Double) param.get("j13") + ((menor2018) ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas7, 7, "C", 2)));
            }

            // Operações de Crédito – Valores Contratuais - OCI (3.1.2 + 3.1.3) 
            progress.setProgress(2);
            // Zeroed first, then rebuilt: g14 from opening balances, and j14 and m14 by adding
            // each semester's movement of the same lists.
            g14 = 0.00;
            j14 = 0.00;
            m14 = 0.00;
            p14 = 0.00;

            String contas3, contas3Anterior, contasMenos5Anterior, contasMenos9Anterior, contas4Anterior, contas9Anterior;
            String contasMenos5, contasMenos7, contasMenos9, contas4, contas5, contas9;

            // Lists valid before 2018. Each group is added to the total, except the Menos lists,
            // which are subtracted from it.
            contas3Anterior = "'212'";
            contasMenos5Anterior = "'21212'";
            contasMenos9Anterior = "'212110205', '212130205', '212140205', '212150205'";
            contas4Anterior = "'2223', '2224', '2225','2226', '2228', '2229' ";
            contas7Anterior = "'2214101', '2214102', '2214103','2214302', "
                    + "'2214303', '2221102', '2221302', '2221402', '2221502', "
                    + "'2222102', '2241102', '2241302', '2242101', '2242401', "
                    + "'2243101', '2243501'";
            contas9Anterior = "'221430101', '221431202'";

            contas3 = "'212'";
            contasMenos5 = "'21212'";
            contasMenos7 = "'2121101','2121301','2121401','2121501','2122101'";

            // alterado em 2020
            if (menor2020) {
                // From 2020 the subtracted 9-digit list grows from four to eight codes, each
                // earlier code now joined by a sibling ending in 12.
                contasMenos9 = "'212110205','212130205','212140205','212150205'";
            } else {
                contasMenos9 = "'212110205','212110212','212130205', '212130212','212140205', '212140212','212150205', '212150212'";
            }

            contas4 = "'2223' ,'2224' ,'2225' ,'2226' ,'2228' ,'2229'";
            contas5 = "'22141','22143','22411','22413','22414','22415','22421','22424','22431','22435'";
            contas7 = "'2213101','2213104','2213114','2214499','2214599','2221102','2221103','2221302','2221305','2221399','2221402','2221403','2221502','2221503','2222102','2222103'";

            // The ternaries pair lists by position, not by name. Before 2018 the third and fourth
            // terms use contas7Anterior and contas9Anterior; from 2018 they use contas5 and
            // contas7. The digit count therefore changes with the list in each position.
            g14 = ((menor2018) ? total_Exercicio(contas3Anterior, 3, "C") : total_Exercicio(contas3, 3, "C"));
            g14 += ((menor2018) ? total_Exercicio(contas4Anterior, 4, "C") : total_Exercicio(contas4, 4, "C"));
            g14 += ((menor2018) ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas5, 5, "C"));
            g14 += ((menor2018) ? total_Exercicio(contas9Anterior, 9, "C") : total_Exercicio(contas7, 7, "C"));
            // The Menos lists are subtracted: two of them before 2018, three from 2018 on.
            g14 -= ((menor2018) ? total_Exercicio(contasMenos5Anterior, 5, "C") : total_Exercicio(contasMenos5, 5, "C"));
            g14 -= ((menor2018) ? total_Exercicio(contasMenos9Anterior, 9, "C") : total_Exercicio(contasMenos7, 7, "C"));
            // Before 2018 there is no third subtracted list, so this term is zero.
            g14 -= ((menor2018) ? 0.00 : total_Exercicio(contasMenos9, 9, "C"));

            param.put("g14", g14);
            j14 = g14;

            // Guarded by sem >= 1, so a sem of 0 or less leaves j14 and m14 out of the map; the
            // other rows put their j value regardless.
            if (sem >= 1) {
                //Valor atualizado no 1° semestre.
                j14 += (menor2018) ? total_Atual(contas3Anterior, 3, "C", 1) : total_Atual(contas3, 3, "C", 1);
                j14 += (menor2018) ? total_Atual(contas4Anterior, 4, "C", 1) : total_Atual(contas4, 4, "C", 1);
                j14 += (menor2018) ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas5, 5, "C", 1);
                j14 += (menor2018) ? total_Atual(contas9Anterior, 9, "C", 1) : total_Atual(contas7, 7, "C", 1);
                j14 -= (menor2018) ? total_Atual(contasMenos5Anterior, 5, "C", 1) : total_Atual(contasMenos5, 5, "C", 1);
                j14 -= (menor2018) ? total_Atual(contasMenos9Anterior, 9, "C", 1) : total_Atual(contasMenos7, 7, "C", 1);
                j14 -= (menor2018) ? 0.00 : total_Atual(contasMenos9, 9, "C", 1);
                param.put("j14", j14);
            }

            // m14 starts from j14 in every case, but is only put into the map when sem >= 2.
            m14 = j14;
            if (sem >= 2) {
                //Valor atualizado no 2° semestre.
                m14 += (menor2018) ? total_Atual(contas3Anterior, 3, "C", 2) : total_Atual(contas3, 3, "C", 2);
                m14 += (menor2018) ? total_Atual(contas4Anterior, 4, "C", 2) : total_Atual(contas4, 4, "C", 2);
                m14 += (menor2018) ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas5, 5, "C", 2);
                m14 += (menor2018) ? total_Atual(contas9Anterior, 9, "C", 2) : total_Atual(contas7, 7, "C", 2);
                m14 -= (menor2018) ? total_Atual(contasMenos5Anterior, 5, "C", 2) : total_Atual(contasMenos5, 5, "C", 2);
                m14 -= (menor2018) ? total_Atual(contasMenos9Anterior, 9, "C", 2) : total_Atual(contasMenos7, 7, "C", 2);
                m14 -= (menor2018) ? 0.00 : total_Atual(contasMenos9, 9, "C", 2);
                param.put("m14", m14);
            }

            //PRECATÓRIOS (7.2.1 + 7.2.2 + 7.2.3)
            progress.setProgress(3);
            g15 = 0.00;
            j15 = 0.00;
            m15 = 0.00;
            // The pre-2018 list begins at '211110502'. The current list also holds '211110402' and
            // '211110412', and the remaining codes are the same.
            contas9Anterior = "'211110502', '211110512', '211210402', '211210412', '211210502', '211210512', '211310302', '211310312', '211310402', '211310412', '213110502', '213110512', '213110602', '213110612', '213110702', '213110712', '213110802', '213110812', '221110302', '221110312', '221110402', '221110412', '221210202', '221210212', '221210302', '221210312', '221310202', '221310212', '221310302', '221310312', '223110402', '223110412', '223110502', '223110512', '223110602', '223110612', '223110702', '223110712' ";
            contas9 = "'211110402','211110412','211110502','211110512','211210402','211210412','211210502','211210512','211310302','211310312','211310402','211310412','213110502','213110512','213110602','213110612','213110702','213110712','213110802','213110812','221110302','221110312','221110402','221110412','221210202','221210212','221210302','221210312','221310202','221310212','221310302','221310312','223110402','223110412','223110502','223110512','223110602','223110612','223110702','223110712'";

            // Only g15 switches on menor2018; the j15 and m15 movements use contas9 for every
            // year.
            g15 = (menor2018) ? total_Exercicio(contas9Anterior, 9, "C") : total_Exercicio(contas9, 9, "C");
            param.put("g15", g15);

            // Atualizado 1° semestre
            j15 = g15 + total_Atual(contas9, 9, "C", 1);
            param.put("j15", j15);

            if (sem > 1) {
                //Valor atualizado no 2° semestre.
                m15 = j15 + total_Atual(contas9, 9, "C", 2);
                param.put("m15", m15);
            }

            //DEMAIS DÍVIDAS E OBRIGAÇÕES (Exceto Restos a Pagar) 
            progress.setProgress(4);
            g16 = 0.00;
            j16 = 0.00;
            m16 = 0.00;

            // Declared here because the g16 totals are the first to use a 5-digit list for earlier
            // years and a 6-digit list for later ones.
            String contas5Anterior = "";
            String contas6 = "";

            // Lists valid before 2018 for the g16 totals; the lists without Anterior below serve
            // 2018 onwards.
            contas4Anterior = "'2232', '2281', '2282', '2283', '2284'";

            contas5Anterior = "'22414', '22415', '22861'";
            contas7Anterior = "'2211101', '2211105', '2211115', '2213101', '2214199', '2214399', '2214499', '2214599', '2231101', '2231108', '2231109', '2231118', '2231119', '2241101', '2241199', '2241301', '2241399', '2242199', '2242499', '2243199', '2243599', '2288101', '2289101', '2289102', '2289105', '2289103'";
            contas9Anterior = "'221110201', '221110204', '221110205', '221210101', '221210104', '221210105', '223110203', '223110204', '223110303', '223110304', '228919904', '228919905', '228919906'";

            contas4 = "'2232', '2281', '2282', '2283', '2284'";
            contas5 = "'22861', '22893', '22894', '22895'";
            contas6 = "'223111'";
            contas7 = "'2211101', '2211105', '2211115', '2231101', '2231108', '2231109', '2231118', '2231119', '2288101', '2289101', '2289102'";

            // alterado em 2021.
            if (exercicio >= 2021) {
                // From 2021 the 7-digit list replaces '2289101' and '2289102' with '2289201' and
                // '2289202', and a fifth, 9-digit list is added. Both era flags are false in this
                // branch, so no ternaries are needed.
                contas7_2021 = "'2211101', '2211105', '2211115', '2231101', '2231108', '2231109', '2231118', '2231119', '2288101', '2289201', '2289202'";

                contas9_2021 = "'228919811'";

                //Valor inicial.
                g16 = total_Exercicio(contas4, 4, "C");
                // g16 adds the opening balances of all five lists, each with its own digit count.
                g16 += total_Exercicio(contas5, 5, "C");
                g16 += total_Exercicio(contas6, 6, "C");
                g16 += total_Exercicio(contas7_2021, 7, "C");
                g16 += total_Exercicio(contas9_2021, 9, "C");
                param.put("g16", g16);

                //Valor atualizado no 1° semestre.
                j16 = g16;
                j16 += total_Atual(contas4, 4, "C", 1);
                j16 += total_Atual(contas5, 5, "C", 1);
                j16 += total_Atual(contas6, 6, "C", 1);
                j16 += total_Atual(contas7_2021, 7, "C", 1);
                j16 += total_Atual(contas9_2021, 9, "C", 1);
                param.put("j16", j16);

                // The second-half movement of the same five lists is added only for sem > 1.
                if (sem > 1) {
                    // Atualizado semestre dois.
                    m16 = j16;
                    m16 += total_Atual(contas4, 4, "C", 2);
                    m16 += total_Atual(contas5, 5, "C", 2);
                    m16 += total_Atual(contas6, 6, "C", 2);
                    m16 += total_Atual(contas7_2021, 7, "C", 2);
                    m16 += total_Atual(contas9_2021, 9, "C", 2);
                    param.put("m16", m16);
                }

            } else {

                //Valor inicial.
                g16 = (menor2018) ? total_Exercicio(contas4Anterior, 4, "C") : total_Exercicio(contas4, 4, "C");
                // Covers every year before 2021. Before 2018 the third and fourth terms use
                // contas7Anterior and contas9Anterior; from 2018 they use contas6, a 6-digit list,
                // and contas7.
                g16 += (menor2018) ? total_Exercicio(contas5Anterior, 5, "C") : total_Exercicio(contas5, 5, "C");
                g16 += (menor2018) ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas6, 6, "C");
                g16 += (menor2018) ? total_Exercicio(contas9Anterior, 9, "C") : total_Exercicio(contas7, 7, "C");
                param.put("g16", g16);

                // Atualizado 1° semestre.
                j16 = g16;
                // The first-half movement repeats the same position pairing as the opening balance
                // above.
                j16 += (menor2018) ? total_Atual(contas4Anterior, 4, "C", 1) : total_Atual(contas4, 4, "C", 1);
                j16 += (menor2018) ? total_Atual(contas5Anterior, 5, "C", 1) : total_Atual(contas5, 5, "C", 1);
                j16 += (menor2018) ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas6, 6, "C", 1);
                j16 += (menor2018) ? total_Atual(contas9Anterior, 9, "C", 1) : total_Atual(contas7, 7, "C", 1);

                param.put("j16", j16);
                if (sem > 1) {
                    // Atualizado 2° semestre.
                    m16 = j16;
                    m16 += (menor2018) ? total_Atual(contas4Anterior, 4, "C", 2) : total_Atual(contas4, 4, "C", 2);
                    m16 += (menor2018) ? total_Atual(contas5Anterior, 5, "C", 2) : total_Atual(contas5, 5, "C", 2);
                    m16 += (menor2018) ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas6, 6, "C", 2);
                    m16 += (menor2018) ? total_Atual(contas9Anterior, 9, "C", 2) : total_Atual(contas7, 7, "C", 2);
                    param.put("m16", m16);
                }
            }

            // Contas para os dados (7.3.1 + 7.3.2 + 7.3.3).
            // Disponibilidades de Caixa Bruta (8.1.1+8.1.2+8.1.3)
            progress.setProgress(5);
            // The same two lists serve every year.
            contas3 = "'111'";
            contas5 = "'11112'";

            //inicial.
            g18 = total_Exercicio(contas3, 3, "D");
            // The '111' group enters as a debit balance and the '11112' subgroup as a credit
            // balance. For example, group debits of 500 and credits of 100 give 400, and subgroup
            // debits of 30 and credits of 10 give -20, so g18 = 380.
            g18 += total_Exercicio(contas5, 5, "C");
            param.put("g18", g18);

            // atualizado primeiro semestre.
            j18 = g18 + total_Atual(contas3, 3, "D", 1) + total_Atual(contas5, 5, "C", 1);
            param.put("j18", j18);

            // atualizado segundo semestre.
            if (sem > 1) {
                // Both lists keep their own nature in the semester movements too.
                m18 = j18 + total_Atual(contas3, 3, "D", 2) + total_Atual(contas5, 5, "C", 2);
                param.put("m18", m18);
            }

            // DÍVIDA PÚBLICA CONSOLIDADA (8.2.1 + 8.2.2 + 8.2.3).
            // (-) Haveres Financeiros (8.2.1 + 8.2.2 + 8.2.3)
            progress.setProgress(6);
            // Total (-) Haveres Financeiros.

            // contas exercicio anterior.
            contas3Anterior = "'114'";
            // '11391' appears twice. An IN list matches a row once however often a code repeats,
            // so the duplicate does not double the sum.
            contas5Anterior = "'11221', '11223','11224', '11225', '11231',"
                    + "'11233', '11234', '11241','11243', '11244', "
                    + "'11245','11321', '11331', '11341','11381',  "
                    + "'11383', '11384','11385','11391', '11391',"
                    + "'11393', '11394', '11395' ";

            contas7Anterior = "'1129102','1129103', '1129302', '1129303',"
                    + "'1129402', '1129403', '1129502','1129503'";

            // contas do exercicio atual
            contas3 = "'114'";

            // The line breaks inside the literal only add whitespace inside the IN list.
            contas5 = " '11221',\n"
                    + " '11223',\n"
                    + " '11224',\n"
                    + " '11225',\n"
                    + " '11231',\n"
                    + " '11233',\n"
                    + " '11234',\n"
                    + " '11235',\n"
                    + " '11241',\n"
                    + " '11243',\n"
                    + " '11244',\n"
                    + " '11245',\n"
                    + " '11321',\n"
                    + " '11323',\n"
                    + " '11324',\n"
                    + " '11325',\n"
                    + " '11331',\n"
                    + " '11341',\n"
                    + " '11381',\n"
                    + " '11383',\n"
                    + " '11384',\n"
                    + " '11385',\n"
                    + " '11391',\n"
                    + " '11393',\n"
                    + " '11394',\n"
                    + " '11395'";

            contas7 = " '1129102',\n"
                    + " '1129103',\n"
                    + " '1129302',\n"
                    + " '1129303',\n"
                    + " '1129402',\n"
                    + " '1129403',\n"
                    + " '1129502',\n"
                    + " '1129503'";

            // calculo base.
            g19 = (menor2018) ? total_Exercicio(contas3Anterior, 3, "D") : total_Exercicio(contas3, 3, "D");
            // All three lists use debit nature here, unlike most other totals in this method.
            g19 += (menor2018) ? total_Exercicio(contas5Anterior, 5, "D") : total_Exercicio(contas5, 5, "D");
            g19 += (menor2018) ? total_Exercicio(contas7Anterior, 7, "D") : total_Exercicio(contas7, 7, "D");
            param.put("g19", g19);

            // atualizado 1° semestre.
            j19 = g19;
            j19 += (menor2018) ? total_Atual(contas3Anterior, 3, "D", 1) : total_Atual(contas3, 3, "D", 1);
            j19 += (menor2018) ? total_Atual(contas5Anterior, 5, "D", 1) : total_Atual(contas5, 5, "D", 1);
            j19 += (menor2018) ? total_Atual(contas7Anterior, 7, "D", 1) : total_Atual(contas7, 7, "D", 1);
            param.put("j19", j19);

            if (sem > 1) {
                // atualizado 2° semestre.
                m19 = j19;
                m19 += (menor2018) ? total_Atual(contas3Anterior, 3, "D", 2) : total_Atual(contas3, 3, "D", 2);
                m19 += (menor2018) ? total_Atual(contas5Anterior, 5, "D", 2) : total_Atual(contas5, 5, "D", 2);
                m19 += (menor2018) ? total_Atual(contas7Anterior, 7, "D", 2) : total_Atual(contas7, 7, "D", 2);

                param.put("m19", m19);
            }

            // calculo base.
            progress.setProgress(7);
            // The two eras use different 7-digit codes; the chosen list feeds g20, j20 and m20
            // alike.
            contas7Anterior = "'8912101', '8912202'";
            contas7 = "'8962101', '8962202'";

            g20 = (menor2018) ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas7, 7, "C");
            param.put("g20", g20);

            // calculo atualizado 1° semestre.
            j20 = g20 + ((menor2018) ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas7, 7, "C", 1));
            param.put("j20", j20);

            // calculo atualizado 2° semestre.
            if (sem > 1) {
                m20 = j20 + ((menor2018) ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas7, 7, "C", 2));
                param.put("m20", m20);
            }

            // calculo (CORRENTE LÍQUIDA).
            progress.setProgress(7);
            // Each call below gets a copy of param, not param itself. Anything getBalancoSyriria
            // writes to the map does not reach this report's parameters.
            Map<String, String> new_map = new HashMap();
            // The 2020 branch clears and refills this copy before each call, so it always holds
            // the values put so far.
            new_map.putAll(param);

            // periodo de 2020 em diante
            if (exercicio >= 2020) {
                // With mes 12, getCorrenteLiquida sums every month of the given year, so g22
                // covers the whole year before exercicio.
                double rcl = getCorrenteLiquida(12, exercicio - 1);
                param.put("g22", rcl);

                // 1° semestre em 2020 em diante tem calculo diferenciado.
                new_map.clear();
                // Refreshed so the copy also holds g22 when getCorrenteLiquidaAjustada receives
                // it.
                new_map.putAll(param);

                // j22 uses mes 6. getCorrenteLiquidaAjustada returns 0 unless Global.Orgao.id is
                // '020000'.
                param.put("j22", getCorrenteLiquidaAjustada(6, exercicio, new_map));

                // 2° semestre em 2020 em diante tem calculo diferenciado.
                new_map.clear();
                // Refreshed again so the copy now also holds j22.
                new_map.putAll(param);

                if (sem > 1) {
                    // m22 uses mes 14 and is only computed for the second semester.
                    param.put("m22", getCorrenteLiquidaAjustada(14, exercicio, new_map));
                }

                // periodo de 2017/18/19.
            } else {
                // inicial.
                double rcl = getCorrenteLiquida(12, exercicio - 1);
                // Years before 2020 use getCorrenteLiquida throughout. For j22, mes 7 gives a
                // window from July of the previous year to June of exercicio: twelve months ending
                // at the close of the first semester.
                param.put("g22", rcl);

                // 1° semestre.
                param.put("j22", getCorrenteLiquida(7, exercicio));

                // 2° semestre.
                if (sem > 1) {
                    // With mes 14 the method takes the same path as mes 12, so m22 covers the
                    // whole of exercicio.
                    param.put("m22", getCorrenteLiquida(14, exercicio));
                }
            }

            // AMORTIZAÇÕES (PAGAMENTOS REALIZADOS) 
            progress.setProgress(8);
            // Before 2018, six 7-digit codes; from 2018, eight 5-digit groups.
            contas7Anterior = "'2241102', '2241302', '2242101', '2242401', "
                    + "'2243101', '2243501'";

            contas5 = "'22411', '22413', '22414', '22415', '22421', '22424', "
                    + "'22431', '22435'";

            // calculo inicial.
            g28 = (menor2018) ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas5, 5, "C");
            param.put("g28", g28);

            // calculo atualizado 1° semestre.
            j28 = g28 + ((menor2018) ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas5, 5, "C", 1));
            param.put("j28", j28);

            // calculo atualizado 2° semestre.
            if (sem > 1) {
                m28 = j28 + ((menor2018) ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas5, 5, "C", 2));
                param.put("m28", m28);
            }

            // OPERAÇÕES DE CRÉDITO INTERNAS (+)
            progress.setProgress(9);
            // The same two lists serve every year; their 9-digit and 7-digit sums are added
            // together.
            contas9 = "'221430101','221430102'";

            contas7 = "'2214101'";

            // calculo inicial.
            g30 = total_Exercicio(contas9, 9, "C");
            g30 += total_Exercicio(contas7, 7, "C");
            param.put("g30", g30);

            // calculo atualizado 1° semestre.
            j30 = g30 + total_Atual(contas9, 9, "C", 1) + total_Atual(contas7, 7, "C", 1);
            param.put("j30", j30);

            if (sem > 1) {
                // calculo atualizado 2° semestre.
                m30 = j30 + total_Atual(contas9, 9, "C", 2) + total_Atual(contas7, 7, "C", 2);
                param.put("m30", m30);
            }

            // OPERAÇÕES DE CRÉDITO EXTERNAS (+)
            progress.setProgress(10);
            // One list per digit count, the same for every year.
            contas7 = "'2214102', '2214302'";

            contas9 = "'221431202'";

            // calculo inicial.
            g31 = total_Exercicio(contas7, 7, "C") + total_Exercicio(contas9, 9, "C");
            param.put("g31", g31);

            // calculo atualizado 1° semestre.
            j31 = g31 + total_Atual(contas7, 7, "C", 1) + total_Atual(contas9, 9, "C", 1);
            param.put("j31", j31);

            if (sem > 1) {
                // calculo atualizado 2° semestre.
                m31 = j31 + total_Atual(contas7, 7, "C", 2) + total_Atual(contas9, 9, "C", 2);
                param.put("m31", m31);
            }

            // OPERAÇÕES DE CRÉDITO DE CURTO PRAZO (+)
            progress.setProgress(11);
            // Before 2018 two codes count; from 2018 only '2214103' counts.
            contas7Anterior = "'2214103', '2214303'";

            contas7 = "'2214103'";

            // calculo inicial.
            g32 = (menor2018) ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas7, 7, "C");
            param.put("g32", g32);

            // calculo atualizado 1° semestre.
            j32 = g32 + ((menor2018) ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas7, 7, "C", 1));
            param.put("j32", j32);

            if (sem > 1) {
                // calculo atualizado 2° semestre.
                m32 = j32 + ((menor2018) ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas7, 7, "C", 2));
                param.put("m32", m32);
            }

            // DIFERENÇA PREVIDENCIÁRIA – RPPS  
            progress.setProgress(12);
            // Lists for g33. Before 2018 only one list is subtracted; from 2018 a 5-digit group is
            // added and three lists are subtracted.
            contas3Anterior = "'212'";
            contas4Anterior = "'2223','2224','2225','2226','2228','2229'";
            contas7Anterior = "'2221102','2221302','2221402','2221502','2222102'";
            contasMenos9Anterior = "'212110205','212130205','212140205','212150205'";

            contas3 = "'212'";
            contas4 = "'2223','2224','2225','2226','2228', '2229'";
            contas5 = "'22131'";
            contas7 = "'2213101','2213104','2213114','2214199','2214201','2214299','2214399','2214499','2214599','2221102','2221103','2221302','2221305','2221399','2221402','2221403','2221502','2221503','2222102','2222103' ";

            contasMenos5 = "'21212'";
            contasMenos7 = "'2121101','2121301','2121401','2121501','2122101'";
            contasMenos9 = "'212110205', '212150205', '212140205', '212130205', '212110212', '212130212', '212140212', '212150212'";

            // valor incial.
            g33 = (menor2018) ? total_Exercicio(contas3Anterior, 3, "C") : total_Exercicio(contas3, 3, "C");
            g33 += (menor2018) ? total_Exercicio(contas4Anterior, 4, "C") : total_Exercicio(contas4, 4, "C");
            g33 += (menor2018) ? total_Exercicio(contas7Anterior, 7, "C") : total_Exercicio(contas7, 7, "C");
            // contas5 only counts from 2018; earlier years add zero here.
            g33 += (menor2018) ? 0.00 : total_Exercicio(contas5, 5, "C");

            g33 -= (menor2018) ? total_Exercicio(contasMenos9Anterior, 9, "C") : total_Exercicio(contasMenos9, 9, "C");
            // The 7-digit and 5-digit subtractions also apply only from 2018.
            g33 -= (menor2018) ? 0 : total_Exercicio(contasMenos7, 7, "C");
            g33 -= (menor2018) ? 0 : total_Exercicio(contasMenos5, 5, "C");
            param.put("g33", g33);

            // valor primeiro semestre.
            j33 = g33;
            j33 += (menor2018) ? total_Atual(contas3Anterior, 3, "C", 1) : total_Atual(contas3, 3, "C", 1);
            j33 += (menor2018) ? total_Atual(contas4Anterior, 4, "C", 1) : total_Atual(contas4, 4, "C", 1);
            j33 += (menor2018) ? total_Atual(contas7Anterior, 7, "C", 1) : total_Atual(contas7, 7, "C", 1);
            j33 += (menor2018) ? 0.00 : total_Atual(contas5, 5, "C", 1);

            j33 -= (menor2018) ? total_Atual(contasMenos9Anterior, 9, "C", 1) : total_Atual(contasMenos9, 9, "C", 1);
            j33 -= (menor2018) ? 0.00 : total_Atual(contasMenos7, 7, "C", 1);
            j33 -= (menor2018) ? 0.00 : total_Atual(contasMenos5, 5, "C", 1);
            param.put("j33", j33);

            if (sem > 1) {
                // valor segundo semestre.
                m33 = j33;
                m33 += (menor2018) ? total_Atual(contas3Anterior, 3, "C", 2) : total_Atual(contas3, 3, "C", 2);
                m33 += (menor2018) ? total_Atual(contas4Anterior, 4, "C", 2) : total_Atual(contas4, 4, "C", 2);
                m33 += (menor2018) ? total_Atual(contas7Anterior, 7, "C", 2) : total_Atual(contas7, 7, "C", 2);
                m33 += (menor2018) ? 0.00 : total_Atual(contas5, 5, "C", 2);

                m33 -= (menor2018) ? total_Atual(contasMenos9Anterior, 9, "C", 2) : total_Atual(contasMenos9, 9, "C", 2);
                m33 -= (menor2018) ? 0.00 : total_Atual(contasMenos7, 7, "C", 2);
                m33 -= (menor2018) ? 0.00 : total_Atual(contasMenos5, 5, "C", 2);
                param.put("m33", m33);
            }

            // Restos a pagar Processados
            progress.setProgress(13);

            // Three eras. Before 2018 the list ends with '228910400'; 2018 and 2019 use a list
            // without it; from 2020 further codes are included. All codes have nine digits,
            // matching the quant of 9 used below.
            if (menor2018) {
                contas = "'211110401', '211110403', '211110411', '211110413', "
                        + "'211110501', '211110503', '211110511', '211110513', "
                        + "'211210401', '211210403', '211210411', '211210413', "
                        + "'211210501', '211210503', '211210511', '211210513', "
                        + "'211310301', '211310303', '211310311', '211310313', "
                        + "'211310401', '211310403', '211310411', '211310413', "
                        + "'213110501', '213110503', '213110511', '213110513', "
                        + "'213110601', '213110603', '213110611', '213110613', "
                        + "'213110701', '213110703', '213110711', '213110713', "
                        + "'213110801', '213110803', '213110811', '213110813', "
                        + "'221110301', '221110303', '221110311', '221110313', "
                        + "'221110401', '221110403', '221110411', '221110413', "
                        + "'221210201', '221210203', '221210211', '221210213', "
                        + "'221210301', '221210303', '221210311', '221210313', "
                        + "'221310201', '221310203', '221310211', '221310213', "
                        + "'221310301', '221310303', '221310311', '221310313', "
                        + "'223110401', '223110403', '223110411', '223110413', "
                        + "'223110501', '223110503', '223110511', '223110513', "
                        + "'223110601', '223110603', '223110611', '223110613', "
                        + "'223110701', '223110703', '223110711', '223110713', "
                        + "'228910400'";

            } else if (menor2020) {
                contas = "'211110401', '211110403', '211110411', '211110413', '211110501', '211110503', '211110511', '211110513', '211210401', '211210403', '211210411', \n"
                        + "'211210413', '211210501', '211210503', '211210511', '211210513', '211310301', '211310303', '211310311', '211310313', '211310401', '211310403',\n"
                        + "'211310411', '211310413', '213110501', '213110503', '213110511', '213110513', '213110601', '213110603', '213110611', '213110613', '213110701',\n"
                        + "'213110703', '213110711', '213110713', '213110801', '213110803', '213110811', '213110813', '221110301', '221110303', '221110311', '221110313',\n"
                        + "'221110401', '221110403', '221110411', '221110413', '221210201', '221210203', '221210211', '221210213', '221210301', '221210303', '221210311',\n"
                        + "'221210313', '221310201', '221310203', '221310211', '221310213', '221310301', '221310303', '221310311', '221310313', '223110401', '223110403',\n"
                        + "'223110411', '223110413', '223110501', '223110503', '223110511', '223110513', '223110601', '223110603', '223110611', '223110613', '223110701',\n"
                        + "'223110703', '223110711', '223110713'";

                // atualizado 2020 em diante  - atualização da numeração da conta.
            } else {
                contas = "'211110401', '211110403', '211110411', '211110413', '211110501', '211110503', '211110511', '211110513', '211210401', '211210403', '211210411', \n"
                        + "'211210413', '211210501', '211210503', '211210511', '211210513', '211210700', '211211700', '211310301', '211310303', '211310311', '211310313', '211310401', '211310403',\n"
                        + "'211310411', '211310413', '213110501', '213110503', '213110511', '213110513', '213110601', '213110603', '213110611', '213110613', '213110701',\n"
                        + "'213110703', '213110711', '213110713', '213110801', '213110803', '213110811', '213110813', '213111100', '213112100', '221110301', '221110303', '221110311', '221110313',\n"
                        + "'221110401', '221110403', '221110411', '221110413', '221110700', '221111700', '221210201', '221210203', '221210211', '221210213', '221210301', '221210303', '221210311',\n"
                        + "'221210313', '221219801', '221219811', '221310201', '221310203', '221310211', '221310213', '221310301', '221310303', '221310311', '221310313', '223110401', '223110403',\n"
                        + "'223110411', '223110413', '223110501', '223110503', '223110511', '223110513', '223110601', '223110603', '223110611', '223110613', '223110701',\n"
                        + "'223110703', '223110711', '223110713', '223111101', '223111111'";
            }

            // primeiro cálculo base.
            g35 = total_Exercicio(contas, 9, "C");
            // Opening balance of the chosen list; the same list supplies both semester movements.
            param.put("g35", g35);

            j35 = g35 + total_Atual(contas, 9, "C", 1);
            param.put("j35", j35);

            if (sem > 1) {
                m35 = j35 + total_Atual(contas, 9, "C", 2);
                param.put("m35", m35);
            }

            // Restos a pagar não Processados
            progress.setProgress(14);
            // One list serves every year.
            contas7 = "'2188102', '2188103', '2188104', '2288102', '2288103', '2288104'";
            g37 = total_Exercicio(contas7, 7, "C");
            param.put("g37", g37);

            j37 = g37 + total_Atual(contas7, 7, "C", 1);
            param.put("j37", j37);

            if (sem > 1) {
                m37 = j37 + total_Atual(contas7, 7, "C", 2);
                param.put("m37", m37);
            }

            // OUTRAS DÍVIDAS E DEDUÇÕES (+)
            progress.setProgress(15);
            // The list and the nature change together. Before 2018 the 4-digit codes are read as
            // credit balances; from 2018 '5312' is read as a debit balance.
            natureza = "C";
            if (menor2018) {
                contas4 = "'6311', '6312'";
            } else {
                contas4 = "'5312'";
                natureza = "D";
            }

            // With nature D, debits of 300 and credits of 120 give g38 = 180; with nature C the
            // same rows would give -180.
            g38 = total_Exercicio(contas4, 4, natureza);
            param.put("g38", g38);

            j38 = g38 + total_Atual(contas4, 4, natureza, 1);
            param.put("j38", j38);

            if (sem > 1) {
                m38 = j38 + total_Atual(contas4, 4, natureza, 2);
                param.put("m38", m38);
            }

            // IMPORTÂNCIAS NÃO INSCRITAS EM RESTOS A PAGAR (-)
            progress.setProgress(16);
            // From 2020 the list grows from four to eight codes, the same split used for
            // contasMenos9 in the g14 totals.
            if (menor2020) {
                contas9 = "'212110205', '212130205', '212140205', '212150205'";
            } else {
                contas9 = "'212110205', '212110212', "
                        + "'212130205', '212130212', '212140205',"
                        + "'212140212', '212150205', '212150212'";
            }

            g39 = total_Exercicio(contas9, 9, "C");
            param.put("g39", g39);

            j39 = g39 + total_Atual(contas9, 9, "C", 1);
            param.put("j39", j39);

            if (sem > 1) {
                m39 = j39 + total_Atual(contas9, 9, "C", 2);
                param.put("m39", m39);
            }
            // Closed on the success path after the last total. total_Atual, total_Exercicio and
            // totalRedutor need the connection open, so they must not be called on this instance
            // after this point.
            transacao.close();
        } catch (Exception e) {
            // Wraps the cause so callers see an unchecked exception; exibirRelatorio does not
            // catch it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Obtem valor atual de uma conta.
     *
     * @param id Id's das contas(separados por vírgula).
     * @param quant QUant de digítos das contas pesquisadas.
     * @param natureza Natureza da soma.
     * @param sem Semestre(1 ou 2).
     * @return Valor.
     */
    private double total_Atual(String id, int quant, String natureza, int sem) {
        // Sums one semester's movement for the accounts whose first quant characters are in id.
        // With sem 1 only months 1 to 6 count, with sem above 1 months 7 to 12 count, and with sem
        // 0 or less no month filter is added. Nature D returns debit minus credit; any other value
        // returns credit minus debit. The sem argument hides the field of the same name.
        double out = 0.00;
        double vl_inicial;
        ResultSet qry = null;
        String sql;
        String condicao = "", select = "";

        // For example, id "'2232', '2281'" with quant 4 keeps the accounts whose id starts with
        // either code.
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        // filtra o mês.
        if (sem == 1) {
            condicao += "\nAND R.MES BETWEEN 1 AND 6";
        } else if (sem > 1) {
            condicao += "\nAND R.MES BETWEEN 7 AND 12";
        }

        // Only the exact string D selects debit minus credit.
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            sql = select + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + this.where + ")\n"
                    + "AND R.ID_EXERCICIO = " + exercicio + "\n"
                    + condicao;

            // Runs on the shared transaction, so it needs the connection that getQuadro1 closes at
            // its end.
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            // SUM over no rows is SQL NULL, which getDouble reads as 0, so accounts with no
            // entries contribute zero.
            vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            // On failure the error is shown and the method returns 0.00, so the caller's total
            // goes on without that term.
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /**
     * Obtem total redutor da ficha.
     *
     * @param id Id's das contas(separados por vírgula).
     * @param quad Último mês considerado quando o ano é o exercício corrente.
     * @param quant Quant de digitos das contas.
     */
    public double totalRedutor(String id, int quad, int quant, int ano) {
        String sql;
        ResultSet qry = null;
        // par is -1, so the returned sum is negated: an entry total of 250 comes back as -250.
        double valor, out = 0.00, par = -1;
        String condicao = "";

        // The prefix test uses D.ID_RECEITA, the revenue code linked to the ficha.
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in (" + id + ")";

        // The month cut-off applies only when ano equals Global.exercicio. The query always reads
        // FH.ID_EXERCICIO = Global.exercicio, so ano only decides whether months after quad are
        // left out.
        if (ano == Global.exercicio) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + quad;
        }

        try {
            // Climbs six parent levels from D to C. It keeps entries of type REO or ROA whose
            // U-level code starts with '95' or '97', for the selected órgãos.
            sql = "SELECT SUM(L.VALOR)\n"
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
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                    + "AND FH.ID_ORGAO IN (" + this.where + ")";
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();

            valor = qry.getDouble(1);
            valor = valor * par;
            qry.getStatement().close();
            out = valor;
        } catch (SQLException ex) {
            // On SQL failure the error is shown and 0.00 is returned.
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Busca total exercício.
     *
     * @param quant Quant de digitos dos ids.
     * @param natureza Soma da conta, credito ou debito
     */
    private double total_Exercicio(String id, int quant, String natureza) {
        // Opening balance: sums only ledger rows with MES <= 0 for exercicio. It uses the same
        // prefix match and nature rule as total_Atual.
        double out = 0.00;
        double vl_inicial;
        ResultSet qry;
        String sql;
        String select;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            sql = select + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + this.where + ")\n"
                    + "AND R.MES <= 0 AND R.ID_EXERCICIO = " + exercicio + "\n"
                    + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

            // Uses the shared transaction, like total_Atual.
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            // No matching rows give 0, since getDouble reads the NULL sum as zero.
            vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Busca total do exercício anterior.
     *
     * @param quant Quant de digitos dos ids.
     */
    private double total_Exercicio_Anterior(String id, int quant, String natureza) {
        // Same sum as total_Exercicio, but for the year before exercicio and only rows with MES =
        // 0.
        int exercicioAnterior = exercicio - 1;
        double out = 0.00;
        double vl_inicial;
        ResultSet qry;
        String sql;
        String select;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            sql = select + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + this.where + ")\n"
                    + "AND R.MES = 0 AND R.ID_EXERCICIO = " + exercicioAnterior + "\n"
                    + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Calcula receita corrente líquida.
     *
     * @param mes Mês acumulado.
     * @param ano_receita Ultimo ano do calculo.
     * @return Corrente líquida.
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {
        String sql = "";
        String camposinner;
        EddyDataSource.Query qry;
        double total_receita_corrente = 0.00;
        double total_fundeb_recebido = 0.00;
        double total_fundeb_retido = 0.00;
        int i;
        int ano_ = 0;
        // A mes below 12 gives a twelve-month window that starts in month mes of the year before
        // ano_receita. A mes of 12 or more gives all months of ano_receita. Each of the three
        // totals below repeats this setup.
        int referencia = mes;
        //RECEITAS CORRENTE
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            // Reset to 1, so the first query takes the whole year and the second query is skipped.
            referencia = 1;
        }
        // Shared SELECT and joins, climbing six parent levels from the ficha's revenue D to C; the
        // WHERE parts below pick which entries count.
        camposinner = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE";

        // Current revenue: entries of type REO or ROA whose S-level code starts with '1' and whose
        // U-level code does not start with '95' or '97', from month referencia of year ano_
        // onwards.
        sql = camposinner + "  "
                + "WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND "
                + "EXTRACT(MONTH FROM L.DATA) >= " + referencia + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + this.where + ")";
        qry = acesso.newQuery(sql);
        qry.next();
        total_receita_corrente = qry.getDouble(1);

        // The second half of the window is only needed when the first query did not take a whole
        // year. With mes 1, referencia stays 1, so the window is simply the whole previous year.
        if (referencia != 1) {
            // Advances referencia eleven months, wrapping from 12 to 1 and moving to the next
            // year. With mes 7, the value reaches 12 after five steps, the sixth wraps to 1 and
            // raises ano_, and the last five reach 6. The second query then takes months 1 to 6.
            for (i = 0; i < 11; i++) //vai pegar os registros do meses anteriores ao 12 caso não estejamos no mes 12
            {
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }
            // Months up to referencia of the following year complete the twelve months.
            sql = camposinner + "  "
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND "
                    + "EXTRACT(MONTH FROM L.DATA) <= " + referencia + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + this.where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_receita_corrente += qry.getDouble(1);
        }

        //17240100 //CODIGO DOS 15% DO FUNDEB
        referencia = mes;
        // Same window, now for the entries whose S-level code starts with '17240100'.
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }
        sql = camposinner + "  "
                + "WHERE L.TIPO IN ('REO', 'ROA')\n"
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + this.where + ")";
        qry = acesso.newQuery(sql);
        qry.next();
        total_fundeb_recebido = qry.getDouble(1);

        if (referencia != 1) {
            for (i = 0; i < 11; i++) //vai pegar os registros do meses anteriores ao 12 caso não estejamos no mes 12
            {
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }

            sql = camposinner + "  "
                    + "WHERE L.TIPO IN ('REO', 'ROA')\n"
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + this.where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_recebido += qry.getDouble(1);
        }

        /////DEDUÇÕES 95 E 97
        referencia = mes;
        // Same window again, for the entries whose U-level code starts with '95' or '97', the
        // group the first total excludes.
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }
        sql = camposinner + "  "
                + "WHERE L.TIPO IN ('REO', 'ROA')\n"
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + this.where + ")";
        qry = acesso.newQuery(sql);
        qry.next();
        total_fundeb_retido = qry.getDouble(1);

        if (referencia != 1) {
            for (i = 0; i < 11; i++) //vai pegar os registros do meses anteriores ao 12 caso não estejamos no mes 12
            {
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }
            sql = camposinner + "  "
                    + "WHERE L.TIPO IN ('REO', 'ROA')\n"
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + this.where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_retido += qry.getDouble(1);
        }

        double rcl = 0.00d;
        // Subtracts the smaller of the two amounts, reading the retido total as a negative amount.
        // For example, revenue 1000 with recebido 100 and retido -150 gives 900; with retido -50
        // it gives 950.
        if (total_fundeb_recebido > (total_fundeb_retido * -1)) {
            rcl = total_receita_corrente + total_fundeb_retido;
        } else {
            rcl = total_receita_corrente - total_fundeb_recebido;
        }

        return rcl;
    }

    /**
     * Detects the órgão types the same way as getCorrenteLiquidaAjustada, then returns
     * getTotalFinal2 from RptREO_AnexoIII_2020 for mes and ano_receita. For any other
     * Global.Orgao.id it returns 0.
     */
    public double getCorrenteLiquida2020(int mes, int ano_receita) {
        String orgao = Global.Orgao.id;

        if (orgao.equals("020000")) {
            // Each type flag stays 'X' unless a selected órgão has that TIPO_ORGAO, so only the
            // types present in the where list are passed on.
            String prefeitura = "'X'";
            String camara = "'X'";
            String autarquia = "'X'";
            String fundacao = "'X'";

            String sql = "SELECT DISTINCT TIPO_ORGAO FROM CONTABIL_ORGAO\n"
                    + "WHERE ID_ORGAO IN ( " + this.where + ")";

            EddyDataSource.Query qry = this.acesso.newQuery(sql);
            // Codes other than C, P, A and F are ignored.
            while (qry.next()) {
                if (qry.getString(1).equals("C")) {
                    camara = "'C'";
                } else if (qry.getString(1).equals("P")) {
                    prefeitura = "'P'";
                } else if (qry.getString(1).equals("A")) {
                    autarquia = "'A'";
                } else if (qry.getString(1).equals("F")) {
                    fundacao = "'F'";
                }
            }

            double totalRCL = 0;

            // Passes no parent dialog, false, the month as text, the four type flags, the year and
            // an empty string.
            RptREO_AnexoIII_2020 rpt = new RptREO_AnexoIII_2020(null, acesso,
                    false, String.valueOf(mes), camara, prefeitura, autarquia,
                    fundacao, ano_receita, "");

            totalRCL = rpt.getTotalFinal2();

            return totalRCL;
        }

        return 0;
    }

    /**
     * Obtem valor mensal ajustado.
     */
    public double getCorrenteLiquidaAjustada(int mes, int ano_receita, Map parameters) {
        // Only Global.Orgao.id '020000' goes further; any other órgão yields 0 without querying.
        String orgao = Global.Orgao.id;

        if (orgao.equals("020000")) {
            String prefeitura = "'X'";
            String camara = "'X'";
            String autarquia = "'X'";
            String fundacao = "'X'";

            String sql = "SELECT DISTINCT TIPO_ORGAO FROM CONTABIL_ORGAO\n"
                    + "WHERE ID_ORGAO IN ( " + this.where + ")";

            EddyDataSource.Query qry = this.acesso.newQuery(sql);
            while (qry.next()) {
                if (qry.getString(1).equals("C")) {
                    camara = "'C'";
                } else if (qry.getString(1).equals("P")) {
                    prefeitura = "'P'";
                } else if (qry.getString(1).equals("A")) {
                    autarquia = "'A'";
                } else if (qry.getString(1).equals("F")) {
                    fundacao = "'F'";
                }
            }

            double totalRCLAjustada = 0;

            // Same construction as in getCorrenteLiquida2020; the mes values 6 and 14 come from
            // getQuadro1.
            RptREO_AnexoIII_2020 rpt = new RptREO_AnexoIII_2020(null, acesso,
                    false, String.valueOf(mes), camara, prefeitura, autarquia,
                    fundacao, ano_receita, "");

            // obtem os dados dos quadros do relatório.
            rpt.getBalancoSyriria(parameters);

            // Read only after getBalancoSyriria has received the parameter map, so that call must
            // stay before this one.
            totalRCLAjustada = rpt.getTotalFinalAjustada();

            return totalRCLAjustada;
        }

        return 0;
    }

    /**
     * Looks up the report type id by NOME_RELATORIO and keeps 32 when no row matches. With several
     * matching rows, only the first row's id is used.
     */
    private int getIdTipoRelTransp() {
        int out = 32; // relatorio padrão;

        String sql = "SELECT id \n"
                + "FROM CONTABIL_TIPO_RELATORIO ctr\n"
                + "WHERE ctr.NOME_RELATORIO = 'Dívida Consolidada Líquida'";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            out = qry.getInt(1);
        }

        return out;
    }

    /**
     * @param enviarTransp the enviarTransp to set
     */
    public void setEnviarTransp(boolean enviarTransp) {
        // Must be set before exibirRelatorio, which reads the flag after filling the report.
        this.enviarTransp = enviarTransp;
    }
}
