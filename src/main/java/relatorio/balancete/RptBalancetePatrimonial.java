/*
 * Builds a patrimonial trial-balance report from the ledger and fills it into a compiled
 * JasperReports template, either shown in a viewer or sent straight to the printer. Each total
 * method sums debits and credits from CONTABIL_RAZAO joined to CONTABIL_PLANO_CONTA for a set of
 * account-code prefixes. It filters by exercise, by month or date range, and by a list of organs,
 * then stores each figure in a parameter map under a cell key such as "c12" or "h29". Every
 * asset-side method adds into total_ativo and every liability-side method adds into total_passivo,
 * so exibirRelatorio must call them all before finalizar, which compares the two sums to place the
 * balancing difference. The accumulators are never reset, so one instance serves one report run.
 * Global.exercicio picks which account prefixes are used, while id_exercicio picks which
 * exercise's rows are read.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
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
 * Holds the filters for one report run (month, organ list, optional date range, exercise) plus the
 * two running totals that the total methods fill in.
 */
public class RptBalancetePatrimonial {

    /**
     * Database access object used for every query here and, when the report is registered, for its
     * connection as well.
     */
    private Acesso acesso;
    /**
     * Progress dialog created by every constructor and disposed at the end of exibirRelatorio;
     * only the two longer constructors make it visible.
     */
    private DlgProgresso progress;
    /**
     * Scratch SQL text; only totalFlutuante writes it, to hold its opening-balance query.
     */
    private String cmd = "";
    private String ano;
    /**
     * Upper month bound for the ledger filters (R.MES <= mes); 0 keeps only the opening rows, and
     * 13 is labelled "BALANÇO" in the report header.
     */
    private int mes;
    /**
     * Start of the date range; set only when periodo is true, otherwise null, and only read behind
     * a periodo check.
     */
    private Date data_inicial;
    private Date data_final;
    /**
     * When true, the total methods filter ledger rows by R.DATA between the two dates instead of
     * by month; saldoBanco and finalizar always filter by month.
     */
    private Boolean periodo = false;
    /**
     * Comma-separated organ ids pasted as-is into every "ID_ORGAO IN (...)" clause, so it must be
     * a valid SQL list such as 1,2 or '01','02' to match the column's type.
     */
    private String orgao;
    /**
     * True shows the filled report in a viewer; false prints it with no print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Running sum of every asset-side figure; each total method adds to it, and finalizar compares
     * it with total_passivo.
     */
    private double total_ativo = 0;
    /**
     * Running sum of every liability-side figure; finalizar also adds its opening variation here
     * before comparing.
     */
    private double total_passivo = 0;
    /**
     * Exercise whose ledger rows are read, copied from Global.exercicio when the object is built;
     * setId_exercicio can change it before the report runs.
     */
    private int id_exercicio = Global.exercicio;
    /**
     * When true, exibirRelatorio also stores the filled report through
     * Funcao.inserirRelatorioTransp after showing or printing it.
     */
    private Boolean enviarTransp = false;
    
    /**
     * Minimal constructor: keeps the viewer on, leaves periodo false so every filter is
     * month-based, and builds the progress dialog without an owner or showing it.
     */
    public RptBalancetePatrimonial(Acesso a, int mes, String orgao) {
        acesso = a;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
    }

    /**
     * Shows the progress dialog at once with a preparation message; update(getGraphics()) paints
     * it right away so the message is visible while the queries block the calling thread.
     */
    public RptBalancetePatrimonial(Acesso a, boolean visualizar, int mes, String orgao, Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    /**
     * Full constructor; data1 and data2 are Brazilian-format date strings parsed only when periodo
     * is true, otherwise they are ignored and the month filter applies.
     */
    public RptBalancetePatrimonial(Acesso a, boolean visualizar, int mes, String orgao, Dialog dlg, String data1, String data2, 
                                    boolean periodo, boolean enviarTransp) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        this.periodo = periodo;
        
        // Parsing is skipped without a range, so invalid or empty strings cause no error here when
        // periodo is false.
        if (this.periodo) {
            
            data_inicial = Util.parseBrStrToDate(data1);
            data_final = Util.parseBrStrToDate(data2);
            
        }
        
        this.enviarTransp = enviarTransp;
        // Same progress dialog set-up as the shorter constructor, done after the fields are filled
        // so the dialog shows only once the run's filters are known.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: reads header data, runs every total method in a fixed order,
     * finalizar last, then fills the template and shows, prints or also registers it. Any failure
     * while filling or output shows an error dialog; the progress dialog is always disposed at the
     * end.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // Header organ data comes from Global.Orgao.id, not from the orgao list, so the name,
        // crest, city and state are those of the current organ even when several organs are
        // summed.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // A missing row or read failure is only logged; the header fields then stay null and the
        // report still runs with empty header values.
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The crest bytes become an AWT image only when the column was not null; the "logo"
        // parameter is added only in that case, so the template must accept it being absent.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text is the user's name, " - " and today's date in Brazilian format.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);

        parametros.put("estado", estado);
        parametros.put("setor", setor);

        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("exercicio", String.valueOf(id_exercicio));

        // Month label: 13 becomes "BALANÇO", anything else goes through Util.getNomeMes with the
        // month cast to a byte.
        String mes_relatorio;
        if (mes == 13) {
            mes_relatorio = "BALANÇO";
        } else {
            mes_relatorio = Util.getNomeMes((byte) mes);
        }

        parametros.put("mes", mes_relatorio);
        // Any month above zero is labelled "MENSAL"; month 0 is labelled "ACUMULADO".
        if (mes > 0) {
            parametros.put("referencia", "MENSAL");
        } else {
            parametros.put("referencia", "ACUMULADO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Reads the three signers and their titles of the chosen exercise; the cursor is advanced
        // without checking, so the exercise row is expected to exist.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // Builds one line per selected organ, ordered by id, each with the id masked as "##.##.##"
        // followed by the name, joined with newlines for the "nome_orgao" parameter.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        parametros.put("nome_orgao", nome_do_orgao);
        // Asset-side methods come first and passive-side after; each puts its cells and adds into
        // total_ativo or total_passivo, so none may be skipped or moved after finalizar without
        // changing the balancing result.
        saldoBanco(parametros);
        totalRealizavel(parametros);
        totalBensMoveis(parametros);
        totalBensImoveis(parametros);
        totalCredito(parametros);
        totalValores(parametros);
        totalDepreciado(parametros);
        totalDiferido(parametros);
        totalResponsabilidade(parametros);
        totalGarantia(parametros);
        totalConveniado(parametros);
        totalContratual(parametros);
        totalOutraCompensacao(parametros);
        totalFlutuante(parametros);
        totalServicoDivida(parametros);
        totalDepositos(parametros);
        totalExigivel(parametros);
        totalPassivoDiverso(parametros);
        totalTitulos(parametros);
        totalDividaExterna(parametros);
        totalDiverso2(parametros);
        totalPassivoResponsa(parametros);
        // Must run after every total method, because it compares the two accumulated totals to
        // place the balancing difference.
        finalizar(parametros);
        // The one-row EXERCICIO result is only the data source for the template's detail band; all
        // figures travel as parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

            // Loads the compiled template from the classpath; if the resource is missing or any
            // parameter has the wrong type for the template, the catch below shows the error
            // dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/balancetepatrimonial.jasper"), parametros, jrRS);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing so it does not sit over the print
                // job.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
            
            // Registration runs after the report has already been shown or printed; its type id is
            // looked up by the name "Patrimonial" with 100 as the extra argument, then the filled
            // print is stored with the current exercise, month, organ and user.
            if(this.getEnviarTransp()){
                progress.dispose();
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Patrimonial", 100);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Puts the opening-balance variation of one account into h33 or d36 and, for months above
     * zero, splits the difference between total_ativo and total_passivo into h34 or d37. The five
     * cells are zeroed first so the template always finds them.
     */
    public void finalizar(Map parametros) {
        parametros.put("h33", 0.00);
        parametros.put("h34", 0.00);
        parametros.put("d36", 0.00);
        parametros.put("d21", 0.00);
        parametros.put("d37", 0.00);
        String where_sql = "";
        
        // Global.exercicio, not id_exercicio, chooses which account code is read; both branches
        // read only month 0 rows.
        if (Global.exercicio < 2013) {
            where_sql = "\nAND P.ID_PLANO = '241100000' AND R.MES = 0";
        } else {
            where_sql = "\nAND P.ID_PLANO = '231110000' AND R.MES = 0";
        }
        
        // Both branches run the same query; the difference is that month 0 stops after h33/d36 and
        // leaves total_passivo and the "ativo"/"passivo" keys untouched.
        if (mes == 0) {
            String sql = "SELECT SUM(R.VL_DEBITO) AS VL_DEBITO, SUM(R.VL_CREDITO) AS VL_CREDITO "
                    + "FROM CONTABIL_RAZAO R \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO \n"
                    + "WHERE R.ID_EXERCICIO = " + id_exercicio + " AND R.ID_ORGAO IN (" + orgao + ")"
                    + where_sql;
            
            EddyDataSource.Query qry_ab = acesso.newQuery(sql);
            if (qry_ab.next()) {
                // Credit minus debit of the opening rows: credit 500 and debit 200 give 300 into
                // h33; credit 200 and debit 500 give -300, stored as 300 in d36.
                double vl_variacao = qry_ab.getDouble("VL_CREDITO") - qry_ab.getDouble("VL_DEBITO");
                if (vl_variacao > 0) {
                    parametros.put("h33", vl_variacao);
                } else {
                    parametros.put("d36", vl_variacao * -1);
                }
            }

        } else {
            String sql = "SELECT sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO "
                    + "FROM CONTABIL_RAZAO R \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO \n"
                    + "WHERE R.ID_EXERCICIO = " + id_exercicio + " AND R.ID_ORGAO IN (" + orgao + ")"
                    + where_sql;
            
            EddyDataSource.Query qry_ab = acesso.newQuery(sql);
            if (qry_ab.next()) {
                double vl_variacao = qry_ab.getDouble("VL_CREDITO") - qry_ab.getDouble("VL_DEBITO");
                if (vl_variacao > 0) {
                    parametros.put("h33", vl_variacao);
                } else {
                    parametros.put("d36", vl_variacao * -1);
                }
                // The signed variation joins the liability total before the comparison, so a
                // debit-heavy opening lowers total_passivo.
                total_passivo += vl_variacao;
                // Example: total_ativo 1500 and total_passivo 1200 give h34 = 300, "ativo" 0 and
                // "passivo" 1200; with ativo 1000 and passivo 1200 the else branch gives d37 =
                // 200, "ativo" 1000 and "passivo" 0. Equal totals take the else branch with d37 =
                // 0.
                if (total_ativo > total_passivo) {
                    parametros.put("h34", total_ativo - total_passivo);
                    parametros.put("ativo", 0.00);
                    parametros.put("passivo", total_passivo);
                } else {
                    parametros.put("d37", total_passivo - total_ativo);
                    parametros.put("ativo", total_ativo);
                    parametros.put("passivo", 0.00);
                }
            }
        }
    }

    /**
     * Sums debit minus credit for several receivable account groups: c24 holds the first group
     * set, c21, c22 and c23 hold single groups, and all of them go into total_ativo.
     */
    public void totalCredito(Map param) {
        param.put("c21", 0.00);
        param.put("c22", 0.00);
        param.put("c23", 0.00);
        param.put("c24", 0.00);
        double total_credito = 0.00;
        String where_sql = "";
        // In the newer branch the second condition is stricter than the first, so the first query
        // returns only that nine-digit account; this is why the c23 step below does not add it
        // again.
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '121'";
        } else {
           where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '121' AND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '121130501' ";
        }
        
        String filtro_periodo = "";
        // Date range when periodo is set, otherwise every month up to mes, including month 0
        // opening rows, so month figures are cumulative balances.
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        String where = "\nWHERE R.ID_EXERCICIO = "+id_exercicio+filtro_periodo+" AND R.ID_ORGAO IN ("+orgao+")";
        // SUM(debit) - SUM(credit) is computed in SQL; an aggregate with no GROUP BY always yields
        // exactly one row, so qry.next() is true even when no ledger row matches.
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String cmd_where = sql + where + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_where);
        System.out.println(cmd_where);
        if(qry.next()) {
            total_credito += qry.getDouble("TOTAL");
        }
        // The older chart adds three more four-digit groups into the same running sum before c24
        // is stored.
        if (Global.exercicio < 2013) {
            cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1225'";
            qry = acesso.newQuery(cmd_where);
            if(qry.next()) {
                total_credito += qry.getDouble("TOTAL");
            }
            cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1222'";
            qry = acesso.newQuery(cmd_where);
            if(qry.next()) {
                total_credito += qry.getDouble("TOTAL");
            }
            cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1224'";
            qry = acesso.newQuery(cmd_where);
            if(qry.next()) {
               total_credito += qry.getDouble("TOTAL");
            }
        }
        // c24 is stored before the next three groups are added, so it holds only the groups summed
        // so far; total_credito keeps growing and is what reaches total_ativo.
        param.put("c24", total_credito);
        
        if (Global.exercicio < 2013) {
            cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1221101', '1221102')";
        } else {
            cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('121110301', '121110302', '121110400')";
        }
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
           total_credito += qry.getDouble("TOTAL");
           param.put("c21", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1223'";
        } else {
            cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '121130501'";
        }
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
           // The older chart adds c23 to the total; the newer chart does not, since its first
           // query already counted the same account. Example: account balance 80 and c21 20 give
           // c24 80, c23 80 and a total of 100, not 180.
           if (Global.exercicio < 2013) total_credito += qry.getDouble("TOTAL");
           param.put("c23", qry.getDouble("TOTAL"));
        }
                
        if (Global.exercicio < 2013) {
            cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1221190'";
        } else {
            cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('121119903', '121119904')";
        }
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
           total_credito += qry.getDouble("TOTAL");
           param.put("c22", qry.getDouble("TOTAL"));
        }
        
        // Adds c24, c21, c22 and, in the older chart, c23 to the asset total.
        total_ativo += total_credito;
    }
    
    /**
     * One group of debit-minus-credit balances, chosen by exercise, goes to d19 and into
     * total_ativo.
     */
    public void totalValores(Map param) {
        param.put("d19", 0.00);
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
       
        double total_valores = 0.00;
        String where = "\nWHERE R.ID_EXERCICIO = "+ id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN ("+orgao+")";
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String cmd_where;
        if (Global.exercicio < 2013) {
            cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('14111')";
        } else {
            cmd_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('12211')";
        }
        EddyDataSource.Query qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
           total_valores += qry.getDouble("TOTAL");
        }
        param.put("d19", total_valores);
        total_ativo += total_valores;
    }
    
    /**
     * Single group selected by four-digit prefix; its debit-minus-credit balance goes to c27 and
     * is added to total_ativo as returned, so a credit-heavy group lowers the asset total.
     */
    private void totalDepreciado(Map param) {
       param.put("c27", 0.00);
       String filtro_periodo = "";
       if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
       } else filtro_periodo = " AND R.MES <= " + mes;
       
       String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
       String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                    "FROM CONTABIL_RAZAO R\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
       
       String where_sql;
       if (Global.exercicio < 2013) {
           where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1429')";
       } else {
           where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1238')";
       }
       
       EddyDataSource.Query qry = acesso.newQuery(where_sql);
       if(qry.next()) {
           total_ativo += qry.getDouble("TOTAL");
           param.put("c27", qry.getDouble("TOTAL"));
       }
    }

    /**
     * Two separate five-digit groups fill c25 and c26, each added to total_ativo as soon as it is
     * read.
     */
    public void totalBensImoveis(Map param) {
        param.put("c25", 0.00);
        param.put("c26", 0.00);
        
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        String where = "\nWHERE R.ID_EXERCICIO = "+ id_exercicio + filtro_periodo +" AND R.ID_ORGAO IN ("+orgao+")";
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '14211'";
        } else {
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '12321'";
        }
        
        EddyDataSource.Query qry = acesso.newQuery(where_sql);
        if(qry.next()) {
            total_ativo += qry.getDouble("TOTAL");
            param.put("c25", qry.getDouble("TOTAL"));
        }
               
        if (Global.exercicio < 2013) {
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '14212'";
        } else {
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '12311'";
        }
        
        qry = acesso.newQuery(where_sql);
        if(qry.next()) {
            total_ativo += qry.getDouble("TOTAL");
            param.put("c26", qry.getDouble("TOTAL"));
        }
    }

    /**
     * Splits a range of prefixes into two cells that do not overlap: c20 takes the three-digit
     * groups minus one five-digit subgroup, and c19 takes that subgroup alone.
     */
    public void totalBensMoveis(Map param) {
        param.put("c19", 0.00);
        param.put("c20", 0.00);
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        String where = "\nWHERE R.ID_EXERCICIO = "+ id_exercicio + filtro_periodo+" AND R.ID_ORGAO IN ("+orgao+")";
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            // The "<>" condition keeps the subgroup out of c20 so it is not counted twice when c19
            // adds it below.
            where_sql = sql + where + "\nand substring(P.ID_PLANO FROM 1 FOR 3) IN ('113', '115', '116') and substring(P.ID_PLANO FROM 1 FOR 5) <> '11318'";
        } else {
            where_sql = sql + where + "\nand substring(P.ID_PLANO FROM 1 FOR 3) IN ('114', '112') and substring(P.ID_PLANO FROM 1 FOR 5) <> '11561'";
        }
        EddyDataSource.Query qry = acesso.newQuery(where_sql);
        
        if(qry.next()) {
            total_ativo += qry.getDouble("TOTAL");
            param.put("c20", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11318') ";
        } else {
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11561') ";
        }
        
        qry = acesso.newQuery(where_sql);
        if(qry.next()) {
           total_ativo += qry.getDouble("TOTAL");
           param.put("c19", qry.getDouble("TOTAL"));
        }
    }

    /**
     * Older chart sums four four-digit groups, newer chart one five-digit group; the result fills
     * d20 and is added to total_ativo.
     */
    public void totalDiferido(Map param) {
        param.put("d20", 0.00);
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        double total_diferido = 0.00;
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql =   "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                       "FROM CONTABIL_RAZAO R\n" +
                       "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        if (Global.exercicio < 2013) {
            String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1431'";
            EddyDataSource.Query qry = acesso.newQuery(where_sql);
            
            if(qry.next()) {
               total_diferido += qry.getDouble("TOTAL");
            }
            
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1432'";
            qry = acesso.newQuery(where_sql);
            
            if(qry.next()) {
                total_diferido += qry.getDouble("TOTAL");
            }
            
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1433'";
            qry = acesso.newQuery(where_sql);
            
            if(qry.next()) {
                total_diferido += qry.getDouble("TOTAL");
            }
            
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1438'";
            qry = acesso.newQuery(where_sql);
            
            if(qry.next()) {
                total_diferido += qry.getDouble("TOTAL");
            }

        } else {
            String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '11321'";
            EddyDataSource.Query qry = acesso.newQuery(where_sql);

            if(qry.next()) {
               total_diferido += qry.getDouble("TOTAL");
            }
        }
        param.put("d20", total_diferido);
        total_ativo += total_diferido;
    }

    /**
     * Only the older chart reads anything here; with the newer chart total_realizavel stays 0 and
     * c15 to c18 keep the zeros set at the top.
     */
    public void totalRealizavel(Map param) {
        param.put("c15", 0.00);
        param.put("c16", 0.00);
        param.put("c17", 0.00);
        param.put("c18", 0.00);
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        double total_realizavel = 0.00;
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                   + "FROM CONTABIL_RAZAO R\n"
                   + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        if (Global.exercicio < 2013) {
            String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1121901'";
            EddyDataSource.Query qry = acesso.newQuery(where_sql);
            
            if(qry.next()) {
               total_realizavel += qry.getDouble("TOTAL");
               // c15 receives total_realizavel, which at this point equals just the first query's
               // value because the sum started at zero.
               param.put("c15", total_realizavel);
            }
            
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1121902'";
            qry = acesso.newQuery(where_sql);
            
            if(qry.next()) {
               total_realizavel += qry.getDouble("TOTAL");
               param.put("c16", qry.getDouble("TOTAL"));
            }
            
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1121903'";
            qry = acesso.newQuery(where_sql);
            
            if(qry.next()) {
               total_realizavel += qry.getDouble("TOTAL");
               param.put("c17", qry.getDouble("TOTAL"));
            }
            
            double total_diversos = 0.00;
            where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
            sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                  "FROM CONTABIL_RAZAO R\n" +
                  "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1141'";
            qry = acesso.newQuery(where_sql);

            if(qry.next()) {
                total_diversos += qry.getDouble("TOTAL");
            }

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1149'";
            qry = acesso.newQuery(where_sql);

            if(qry.next()) {
                total_diversos += qry.getDouble("TOTAL");
            }

            // c18 takes the rest of the three-digit group by excluding the three seven-digit
            // accounts already shown in c15 to c17, so no balance is counted twice.
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '112' "
                              + "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) not in ('1121901', '1121902', '1121903')";
            qry = acesso.newQuery(where_sql);

            if(qry.next()) {
                total_realizavel += qry.getDouble("TOTAL");
                param.put("c18", qry.getDouble("TOTAL"));
            }
        }
        // Adds c15 through c18 to the asset total.
        total_ativo += total_realizavel;
    }

    /**
     * Computes the available-cash cells: c12 for one cash account, c13 for bank accounts, c14 for
     * investment accounts, and d14 for their sum, which is also added to total_ativo. Each cell
     * joins month 0 opening figures with movement from months 1 to mes; this method uses only the
     * month filter, even when periodo is set.
     */
    public void saldoBanco(Map param) {
        param.put("c12", 0.00);
        param.put("c13", 0.00);
        param.put("c14", 0.00);
        param.put("d14", 0.00);
        double total_disponivel = 0.00;
        // Movement excludes month 0 because the opening rows are read separately below and then
        // added, so they are not counted twice.
        String where = "\nWHERE R.ID_EXERCICIO = "+id_exercicio+" AND R.MES <> 0 AND R.MES <= "+mes+" AND R.ID_ORGAO IN ("+orgao+")";
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND P.ID_PLANO IN ('111110000')";
        } else {
             where_sql = "\nAND P.ID_PLANO IN ('111110100')";
        }
        
        // saldo de abertura do caixa (mes 0)
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL, SUM(R.VL_CREDITO) AS TOTAL1\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_EXERCICIO = " + id_exercicio
                    + "\nAND R.MES = 0 AND R.ID_ORGAO IN (" + orgao + ")"
                    + where_sql;
        
        System.out.println(sql);
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The cursor is advanced without checking, which works because an aggregate query always
        // returns one row.
        qry.next();
        
        double saldo_cx_anterior_deb = qry.getDouble("TOTAL");
        double saldo_cx_anterior_cred = qry.getDouble("TOTAL1");
        sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
              "FROM CONTABIL_RAZAO R\n" +
              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND P.ID_PLANO IN ('111110000')";
        } else {
            where_sql = "\nAND P.ID_PLANO IN ('111110100')";
        }
        String cmd_sql = sql + where + where_sql;
        System.out.println(cmd_sql);
        qry = acesso.newQuery(cmd_sql);
        
        if(qry.next()) {
            // c12 combines the month 1..mes movement of the cash account with the opening figures
            // read above; the same amount goes into total_disponivel.
            param.put("c12", qry.getDouble("TOTAL") + (saldo_cx_anterior_deb-saldo_cx_anterior_cred));
            total_disponivel += (saldo_cx_anterior_deb - saldo_cx_anterior_cred)+qry.getDouble("TOTAL");
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111307', '1111308', '1111399')";
        } else {
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 9) IN ('111110401', '111110402', '111110409')";
        }
        
        // Opening balance of the investment accounts, read from month 0 only.
        sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
              "FROM CONTABIL_RAZAO R\n" +
              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
              "WHERE R.ID_EXERCICIO = " + id_exercicio + " AND R.MES = 0 AND R.ID_ORGAO IN ("+orgao+")" +
              where_sql;
        qry = acesso.newQuery(sql);
        
        qry.next();
        double saldo_aplicacao = qry.getDouble("TOTAL");
            
        if (Global.exercicio < 2013) {
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111307', '1111308', '1111399')";
        } else {
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 9) IN ('111110401', '111110402', '111110409')";
        }

        sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
              "FROM CONTABIL_RAZAO R\n" +
              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        cmd_sql = sql + where + where_sql;
        System.out.println(cmd_sql);
        qry = acesso.newQuery(cmd_sql);
        
        if(qry.next()) {
            // c14 is the month 1..mes movement plus the opening balance; for example, opening 1000
            // and movement -200 give 800.
            param.put("c14", qry.getDouble("TOTAL") +  saldo_aplicacao);
            total_disponivel += qry.getDouble("TOTAL") + saldo_aplicacao;
        }
        double saldo_banco = 0;
        
        // Bank movement is read only for months above zero; at month 0 saldo_banco stays 0 and c13
        // is just the opening balance.
        if (mes != 0) {
            if (Global.exercicio < 2013) {
                where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111201', '1111299')";
            } else {
                where_sql = "\nAND substring(P.ID_PLANO from 1 for 9) IN ('111110200')";
            }

            // Reuses the last plain SELECT held in sql together with the month 1..mes where
            // clause, so this is movement only, not the opening balance.
            cmd_sql = sql + where + where_sql;
            
            qry = acesso.newQuery(cmd_sql);            
            qry.next();           
            saldo_banco = qry.getDouble("TOTAL");
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111201', '1111299')";
        } else {
            where_sql = "\nAND substring(P.ID_PLANO from 1 for 9) IN ('111110200')";
        }       
        
        sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
              "FROM CONTABIL_RAZAO R\n" +
              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"+
              "WHERE R.ID_EXERCICIO = "+id_exercicio+" AND R.MES = 0 AND R.ID_ORGAO IN ("+orgao+")"+
              where_sql;
        qry = acesso.newQuery(sql);
        
        qry.next();
        double saldo_anterior = qry.getDouble("TOTAL");
        // c13 is opening plus movement: opening 5000 and movement 1200 give 6200.
        param.put("c13", saldo_anterior + saldo_banco);
        total_disponivel += saldo_anterior + saldo_banco;
        // d14 is the sum of c12, c13 and c14, the full available balance.
        param.put("d14", total_disponivel);
        total_ativo += total_disponivel;
    }
    
        /**
         * Zeroes d23 to d27 and d17, then sums three groups into d23; the older chart also adds
         * d17 into the asset total. The later methods overwrite d24 to d27 with their own values,
         * so this method must run before them.
         */
        public void totalResponsabilidade(Map param) {
        param.put("d23", 0.00);
        param.put("d24", 0.00);
        param.put("d25", 0.00);
        param.put("d26", 0.00);
        param.put("d27", 0.00);
        param.put("d17", 0.00);
        String filtro_periodo = "";
        
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        double total = 0.00;
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        String where_sql;
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19911'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='81210'";
        }
        
        String cmd_sql = sql + where + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19912'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='89481'";
        }
        
        cmd_sql = sql + where + where_sql;
        qry = acesso.newQuery(cmd_sql);
        
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19913'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='00000'";
        }
        
        cmd_sql = sql + where + where_sql;
        qry = acesso.newQuery(cmd_sql);
        
        if(qry.next()) {
           total += qry.getDouble("TOTAL"); 
        }
        
        // d23 is stored before the older chart adds d17, so d23 excludes that group while
        // total_ativo includes both.
        param.put("d23", total); 

        if (Global.exercicio < 2013) {
            cmd_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '114'";
            qry = acesso.newQuery(cmd_sql);

            if(qry.next()) {
                total += qry.getDouble("TOTAL");
                param.put("d17", qry.getDouble("TOTAL")); 
            }
        }
        total_ativo += total;
    }
        
    /**
     * Sums five groups chosen by exercise into d24 and total_ativo; it overwrites the zero that
     * totalResponsabilidade put in d24.
     */
    public void totalGarantia(Map param) {
        param.put("d24", 0.00);
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        double total = 0.00;
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19951'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8111001','8111002') ";
        }
        
        String cmd_sql = sql + where + where_sql;
        
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19953'";
        } else {  
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8111003') ";
        }
        
        cmd_sql = sql + where + where_sql;
        
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19954'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8111004') ";
        }
        cmd_sql = sql + where + where_sql;
        
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19957'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8111005', '8111006') ";
        }
        
        cmd_sql = sql + where + where_sql;

        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19959'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('811100800') ";
        }
        
        cmd_sql = sql + where + where_sql;
        
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
           total += qry.getDouble("TOTAL"); 
        }
        param.put("d24", total);         
        
        total_ativo += total;
    }
    
        /**
         * Two groups of debit-minus-credit balances go into d25 and total_ativo.
         */
        public void totalConveniado(Map param) {
        param.put("d25", 0.00);
        double total = 0.00;
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19961'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('894610100', '894610200', '894610300', '894610400') ";
        }
        
        String cmd_sql = sql + where + where_sql;
        
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }
        
        if (Global.exercicio < 2013) { 
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19962'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('894620100', '894620200', '894620300', '894620400') ";
        }
        cmd_sql = sql + where + where_sql;
        
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }

        param.put("d25", total);
        
        total_ativo += total;
    }
    
        
        /**
         * Two groups, listed by seven-digit prefixes in the newer chart, go into d26 and
         * total_ativo.
         */
        public void totalContratual(Map param) {
        param.put("d26", 0.00);
        double total = 0.00;
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
               "FROM CONTABIL_RAZAO R\n" +
               "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19971'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8113001', '8113002', '8113003', '8113004', '8113005') ";
        }
        String cmd_sql = sql + where + where_sql;
        
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }

        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) ='19972'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('8123001', '8123002', '8123003', '8123004', '8123005', '8123007', '8123099') ";
        }
        
        cmd_sql = sql + where + where_sql;
        
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }
        
        param.put("d26", total);
        
        total_ativo += total;
    }
        
    
        /**
         * One group, or two five-digit prefixes in the newer chart, goes into d27 and total_ativo;
         * this is the last asset-side method before the liability methods.
         */
        public void totalOutraCompensacao(Map param) {
        param.put("d27", 0.00);
        double total = 0.00;
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio+ filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1999'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('89441', '89442') ";
        }
        
        String cmd_sql = sql + where + where_sql;
        
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }
        
        param.put("d27", total);
        total_ativo += total;
    }
    
        /**
         * Liability balance for g11: opening credits read from month 0, plus credits minus debits
         * of the selected months. Example: opening 400, credits 150, debits 100 give 450, also
         * added to total_passivo.
         */
        public void totalFlutuante(Map param) {
        param.put("g11", 0.00);
        double vl_inicial = 0;
        double vl_debito = 0;
        double vl_credito = 0;
        
        String filtro_periodo = "";
        
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES > 0 AND R.MES <= " + mes;
        
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_CREDITO) AS TOTAL\n" +
                    "FROM CONTABIL_RAZAO R\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;

        if (Global.exercicio < 2013) {
            where_sql = "\nAND P.ID_PLANO IN ('212160201', '212160202', '212160203')";
        } else {
            where_sql = "\nAND P.ID_PLANO IN ('213110200', '218919903')";
        }
        
        // The opening query uses only SUM(VL_CREDITO), so vl_inicial is the opening credits, not a
        // net balance.
        cmd = sql + "\nWHERE R.ID_EXERCICIO = " + id_exercicio + " AND R.MES = 0 AND R.ID_ORGAO IN (" + orgao + ")"+where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        
        if(qry.next()) {
            vl_inicial += qry.getDouble("TOTAL");
        }
        
        sql = "SELECT SUM(R.VL_CREDITO) AS CREDITO, SUM(R.VL_DEBITO) AS DEBITO\n" +
              "FROM CONTABIL_RAZAO R\n" +
              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        String cmd_sql = sql + where + where_sql;
        
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()){
            vl_debito = qry.getDouble("DEBITO");
            vl_credito = qry.getDouble("CREDITO");
        }
        
        param.put("g11", (vl_inicial + vl_credito) - vl_debito);
        total_passivo += (vl_inicial + vl_credito) - vl_debito;
    }
    
        /**
         * Reads an opening figure from month 0 and the credits and debits of the selected rows in
         * separate queries, and adds opening plus credits minus debits to total_passivo.
         */
        public void totalServicoDivida(Map param) {
        param.put("g12", 0.00);
        double vl_inicial = 0;
        double vl_debito = 0;
        double vl_credito = 0;
        String filtro_periodo = "";
        
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_DEBITO) AS TOTAL\n" +
               "FROM CONTABIL_RAZAO R\n" +
               "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND P.ID_PLANO IN ('212220205', '212220206')";
        } else {
            where_sql = "\nAND P.ID_PLANO IN ('212510100', '212610300')";
        }
        
        String cmd_sql = sql + "\nWHERE R.ID_EXERCICIO = " + id_exercicio + " AND R.MES = 0 AND R.ID_ORGAO IN (" + orgao + ")"+where_sql;
        
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            vl_inicial += qry.getDouble("TOTAL");
        }
        
        sql = "SELECT SUM(R.VL_CREDITO) AS TOTAL\n" +
              "FROM CONTABIL_RAZAO R\n" +
              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        cmd_sql = sql + where + where_sql;
        
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            vl_credito += qry.getDouble("TOTAL");
        }
        
        sql = "SELECT SUM(R.VL_DEBITO) AS TOTAL\n" +
              "FROM CONTABIL_RAZAO R\n" +
              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        cmd_sql = sql + where + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
           vl_debito += qry.getDouble("TOTAL");
        }
        param.put("g12", 0.00);
        total_passivo += ((vl_inicial + vl_credito) - vl_debito);
    }
        
    /**
     * Deposit-type liabilities for g13: month 0 credit-minus-debit as the opening, then credits
     * and debits of months 1..mes. Example: opening 100, credits 50, debits 30 give 120, also
     * added to total_passivo.
     */
    public void totalDepositos(Map param) {
        param.put("g13", 0.00);
        double vl_inicial = 0;
        double vl_debito = 0;
        double vl_credito = 0;
        String filtro_periodo = "";
        
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <> 0 AND R.MES <= " + mes;
        
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                   + "FROM CONTABIL_RAZAO R\n"
                   + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('2111', '2112', '2113', '2114', '2116')";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21881')";
        }
        
        String cmd_sql = sql + "\nWHERE R.ID_EXERCICIO = " + id_exercicio + " AND R.MES = 0 AND R.ID_ORGAO IN (" + orgao + ")"+where_sql;
        
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            vl_inicial += qry.getDouble("TOTAL");
        }
        
        sql = "SELECT SUM(R.VL_CREDITO) AS TOTAL\n" +
              "FROM CONTABIL_RAZAO R\n" +
              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        cmd_sql = sql + where + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            vl_credito += qry.getDouble("TOTAL");
        }
        
        sql = "SELECT SUM(R.VL_DEBITO) AS TOTAL\n" +
              "FROM CONTABIL_RAZAO R\n" +
              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        cmd_sql = sql + where + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            vl_debito += qry.getDouble("TOTAL");
        }
        
        param.put("g13", (vl_inicial + vl_credito) - vl_debito);
        total_passivo += (vl_inicial + vl_credito) - vl_debito;
    }
        
        /**
         * One set of liability groups, credit minus debit because these balances sit on the credit
         * side, goes into h14 and total_passivo.
         */
        public void totalExigivel(Map param) {
        param.put("h14", 0.00);
        double total = 0.00;
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
    
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
               "FROM CONTABIL_RAZAO R\n" +
               "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21211', '21212', '21213', '21214', '21215', '21217', '21218', '21219', '21290')";
        } else {
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21311', '21111', '21141') or SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('218910501', '218910501', '218919902'))";
        }
        
        String cmd_sql = sql + where + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }
        cmd_sql = sql + where + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
           total = qry.getDouble("TOTAL");
        }
        param.put("h14", total);
        total_passivo += total;
    }
    
        /**
         * Two liability groups summed as credit minus debit into h15 and total_passivo.
         */
        public void totalPassivoDiverso(Map param) {
        param.put("h15", 0.00);
        double total = 0.00;
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
               "FROM CONTABIL_RAZAO R\n" +
               "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('2141', '2142')";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('218919904', '218919906')";
        }
        
        String cmd_where = sql + where + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
        }
        param.put("h15", total);
        total_passivo += total;
    }
        
        /**
         * Three liability groups fill g19, g20 and g21; their sum goes to h21 and total_passivo.
         */
        public void totalTitulos(Map param) {
        param.put("g19", 0.00);
        param.put("g20", 0.00);
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        double total = 0.00;
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
               "FROM CONTABIL_RAZAO R\n" +
               "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '22211'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2221101')";
        }
        
        String cmd_where = sql + where + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("g19", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '22212'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2221102')";
        }
        
        cmd_where = sql + where + where_sql;
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("g20", qry.getDouble("TOTAL"));
        }

        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '22219'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('222310300')";
        }
        
        cmd_where = sql + where + where_sql;
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("g21", qry.getDouble("TOTAL"));
        }
        
        param.put("h21", total);
        total_passivo += total;
    }
        /**
         * Two liability groups fill g23 and g24; their sum goes to h24 and total_passivo.
         */
        public void totalDividaExterna(Map param) {
        param.put("g23", 0.00);
        param.put("g24", 0.00);
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        
        double total = 0.00;
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
               "FROM CONTABIL_RAZAO R\n" +
               "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '22221'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('222210100')";
        }
        
        String cmd_where = sql + where + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("g23", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '22222'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('222210200')";
        }
        
        cmd_where = sql + where + where_sql;
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("g24", qry.getDouble("TOTAL"));
        }
        
        param.put("h24", total);
        total_passivo += total;
    }
    
    /**
     * Fills g25 to g29 with their sum in h29, puts one group in h32 and another in h30.
     * total_passivo receives h29 plus h32; h30 is shown but not added.
     */
    public void totalDiverso2(Map param) {
        param.put("g25", 0.00);
        param.put("g26", 0.00);
        param.put("g27", 0.00);
        param.put("g28", 0.00);
        param.put("g29", 0.00);
        param.put("h29", 0.00);
        param.put("h30", 0.00);
        param.put("h32", 0.00);
        double total = 0.00;
        double total_reserva = 0.00;
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
               "FROM CONTABIL_RAZAO R\n" +
               "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '221'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2289199'";
        }
        
        String cmd_where = sql + where + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("g25", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '242'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('233410000', '233910200', '233910300', '233919800', " +
                        "'235110000', '235210000', '235310000', '235420000', '235510000', '235610000', '235919800'," +
                        "'236110100', '236110200', '236110300', '236110400', '236119800', '236119900')";
        }
        
        cmd_where = sql + where + where_sql;
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            // This group is kept in total_reserva instead of total, so h29 excludes it while
            // total_passivo still includes it.
            total_reserva += qry.getDouble("TOTAL");
            param.put("h32", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2223'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('224110600', '224119900', '224130600', " +
                        "'227110100', " +
                        "'227310000'," +
                        "'227410000', " +
                        "'227910000', " +
                        "'228910101', " +
                        "'228910102', " +
                        "'228919904')";
        }
                
        cmd_where = sql + where + where_sql;
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("g26", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2224'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('228910300', " +
                        "'228910402', " +
                        "'228910403', " +
                        "'228919905')";
        }
        
        cmd_where = sql + where + where_sql;
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
           total += qry.getDouble("TOTAL");
            param.put("g27", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '224'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '228919906'";
        }
         
        cmd_where = sql + where + where_sql;
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("g28", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2225'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('22721', '22730')";
        }
        
        cmd_where = sql + where + where_sql;
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("g29", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '23'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '229'";
        }
        
        cmd_where = sql + where + where_sql;
        qry = acesso.newQuery(cmd_where);
        if(qry.next()) {
            // h30 is only shown; it joins neither total nor total_passivo.
            param.put("h30", qry.getDouble("TOTAL"));
        }
        
        param.put("h29", total);
        // Example: g25..g29 summing to 700 and h32 of 300 give h29 = 700 and add 1000 to
        // total_passivo.
        total_passivo += total + total_reserva;
    }
    
    /**
     * Five credit-minus-debit groups, each stored in its own cell, with their sum in i42 and added
     * to total_passivo; this is the last method before finalizar.
     */
    public void totalPassivoResponsa(Map param) {
        param.put("g38", 0.00);
        param.put("g39", 0.00);
        param.put("g40", 0.00);
        param.put("g41", 0.00);
        param.put("g42", 0.00);
        String filtro_periodo = "";
        if (periodo) {
            filtro_periodo = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else filtro_periodo = " AND R.MES <= " + mes;
        double total = 0.00;
        String where = "\nWHERE R.ID_EXERCICIO = " + id_exercicio + filtro_periodo + " AND R.ID_ORGAO IN (" + orgao + ")";
        
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO)  AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        
        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2991'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '711100700'";
        }
        
        String cmd_sql = sql + where + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("h38", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2995'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '711100800'";
        }
        
        cmd_sql = sql + where + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("h39", qry.getDouble("TOTAL"));
        }
        
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2996'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '794600000'";
        }
        
        cmd_sql = sql + where + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("h40", qry.getDouble("TOTAL"));
        }
       
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2997'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 6) = '711300'";
        }
         
        cmd_sql = sql + where + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
           total += qry.getDouble("TOTAL");
           param.put("h41", qry.getDouble("TOTAL"));
        }
      
        if (Global.exercicio < 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2999'";
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '711900000'";
        }
        
        cmd_sql = sql + where + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if(qry.next()) {
            total += qry.getDouble("TOTAL");
            param.put("h42", qry.getDouble("TOTAL"));
        }
        
        // i42 holds the sum of the five groups read above, and the same amount joins
        // total_passivo.
        param.put("i42", total);
        total_passivo += total;
    }

    /**
     * Exercise whose ledger rows are read by every query in this class.
     */
    public int getId_exercicio() {
        return id_exercicio;
    }

    /**
     * Must be called before exibirRelatorio to take effect; it changes which rows are read but not
     * which account prefixes are used, since that choice tests Global.exercicio.
     */
    public void setId_exercicio(int id_exercicio) {
        this.id_exercicio = id_exercicio;
    }

    /**
     * Read by exibirRelatorio after output to decide whether to register the filled report.
     */
    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Takes effect only if set before exibirRelatorio runs.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
        
}
