/*
 * Rebuilds the accounting journal (CONTABIL_DIARIO) and ledger (CONTABIL_RAZAO) of one organ and
 * exercise, for a single month, for the whole exercise (mes -1) or for the closing month 13. The
 * public recontabilizar first applies the stored-balancete and closed-month guards, then deletes
 * the entries being rebuilt and calls the private recontabilizarXXX passes in a fixed order. Each
 * pass counts its source rows to size the progress bar, turns every row into a
 * Contabilizacao2015.LanctoEscriturar and hands it to a Contabilizacao2015 method. A failing row
 * only sets the shared erros flag, while a failing query aborts the run. Interactive runs then
 * commit or roll back; silent runs leave that to their caller.
 */
package contabil;
import componente.Util;

import comum.Contabilizacao2015;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.SQLException;
import java.util.Date;
import java.awt.HeadlessException;
import componente.Parceiro;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

/**
 * Holds the organ, the exercise and the run flags for one rebuild. The same instance keeps erros
 * across all the passes of a run, so a single failed row in any pass decides the outcome. Messages
 * reach the user only through the optional ProgressoInterface and, in scheduled runs, through the
 * retornoAgendador buffer.
 */
public class ContabilizacaoNucleo2015 extends ContabilizacaoNucleoAbstrato
{

    /**
     * Callback surface for a progress window. Each pass calls setProgress(0) and then setMaximum
     * with its row count, and advances by reading getValue and setting that plus one.
     * setIndeterminate brackets the deletions and the closing month, showIfHided comes before the
     * final commit or rollback, and dispose is called when a silent run ends. Every call from this
     * class goes through a null check, so a whole run works without any implementation.
     */
    public interface ProgressoInterface
    {
        public void setMaximum(int maximo);
        public int getValue();
        public void setIndeterminate(boolean indeterminado);
        /**
         * Three-part log entry. The private three-string wrapper forwards here and does not copy
         * the text to retornoAgendador.
         */
        public void addLogItem(String titulo, String mensagem, TipoItemLog tipo);
        /**
         * Log entry with an extra leading item. The private wrapper that uses this overload is the
         * one that also appends the title and the message to retornoAgendador.
         */
        public void addLogItem(Object item, String titulo, String mensagem, TipoItemLog tipo);
        public void setAndamento(String andamento);
        public void showIfHided();
        public void dispose();
        public void setProgress(int value);
    }
    
    /**
     * Exercise (year) being rebuilt. It is fixed at construction and spliced into most filters,
     * but several helpers filter on Global.exercicio instead, so both are expected to name the
     * same year.
     */
    private int id_exercicio;
    /**
     * Organ code, passed through Util.quotarStr wherever it enters SQL. Helpers such as
     * getCancelado, getFornecedor, getSomaDiario and getProcessado use Global.Orgao.id instead of
     * this field.
     */
    private String id_orgao;

    /**
     * When false, row failures are still recorded in erros but are not logged, and in some passes
     * not printed either. Only the reporting changes; the processing and the final outcome stay
     * the same.
     */
    private boolean exibirErro;
    /**
     * Checked by the row loop of every recontabilizar pass, so once it is true each pass stops at
     * its next row. recontabilizar also rolls back an interactive run when it is set, even if no
     * row failed. Only the constructor assigns it in this code.
     */
    private boolean cancelado;
    /**
     * Scheduled mode. It skips the closed-month check and the confirmation and error dialogs, and
     * it writes progress text to retornoAgendador. It leaves commit and rollback to the caller and
     * disposes the progress interface when recontabilizar finishes.
     */
    private boolean silencioso;
    /**
     * Reset to false at the start of each recontabilizar and set by row-level failures in any
     * pass, including unknown contract types and missing resources. For interactive runs it
     * selects rollback over commit, and it is negated into the return value.
     */
    private boolean erros;
    /**
     * Optional progress window. It may be null, and every use is guarded.
     */
    private ProgressoInterface progressoInterface;
    private String id_recurso;
    /**
     * Text returned to a scheduler, built as HTML with <br> separators. Silent runs append to it
     * without a null check, so setRetornoAgendador must be called before a silent recontabilizar.
     */
    private StringBuilder retornoAgendador;

    /**
     * Stores the run settings and runs no query. The exercise and organ given here are the ones
     * used by the deletions and by most filters, and cancelado becomes the starting state of the
     * cancel flag that every pass checks.
     */
    public ContabilizacaoNucleo2015(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface)
    {
        this.id_exercicio         = id_exercicio;
        this.id_orgao             = id_orgao;
        this.exibirErro            = exibirErro;
        this.cancelado             = cancelado;
        this.silencioso            = silencioso;
        this.progressoInterface    = progressoInterface;
    }
    
    @Override
    public boolean recontabilizar(Connection transacao, int mes)
    {
        // Interface entry point. It runs the full rebuild with acertoEmliquidacao false; that flag
        // only matters for month 13.
        return recontabilizar(transacao, mes, false);
    }

    private void addLogItem(String titulo, String message, TipoItemLog tipoItemLog)
    {
        // Forwards to the progress window only. Unlike the four-argument overload it never touches
        // retornoAgendador, so entries logged through this form do not appear in the scheduler
        // text.
        if (progressoInterface != null)
        {
            progressoInterface.addLogItem(titulo, message, tipoItemLog);
        }
    }

    private void setProgress(int progresso)
    {
        // Sets the bar position when a window exists. Each pass resets it to zero before its count
        // and then steps it one row at a time.
        if (progressoInterface != null)
        {
            progressoInterface.setProgress(progresso);
        }
    }

    private void addLogItem(Object item, String titulo, String message, TipoItemLog tipoItemLog)
    {
        // Appends "titulo - message" after a <br> to the scheduler buffer, then logs to the
        // window. Both happen only when a progress window exists, so a silent run without a window
        // collects none of these entries. The leading item is passed through untouched.
        if (progressoInterface != null)
        {
            if (retornoAgendador != null)
            {
                retornoAgendador.append("\n<br>");
                retornoAgendador.append(titulo);
                retornoAgendador.append(" - ");
                retornoAgendador.append(message);
            }

            progressoInterface.addLogItem(item, titulo, message, tipoItemLog);
        }
    }

    private void setStatus(String status)
    {
        // Unlike the log wrappers, the buffer append here does not depend on a window, so status
        // lines reach the scheduler text even when progressoInterface is null.
        if (retornoAgendador != null)
        {
            retornoAgendador.append("\n<br>");
            retornoAgendador.append(status);
        }
        
        if (progressoInterface != null)
        {
            progressoInterface.setAndamento(status);
        }
    }

    private void showIfHided()
    {
        if (progressoInterface != null)
        {
            progressoInterface.showIfHided();
        }
    }

    private void dispose()
    {
        // Closes the progress window; recontabilizar calls this from its finally block, for silent
        // runs only.
        if (progressoInterface != null)
        {
            progressoInterface.dispose();
        }
    }

    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio)
    {
        // Rebuilds the opening balances (event ABE) from CONTABIL_ABERTURA. It first deletes the
        // ledger rows stored under month 0 and every ABE journal row of the organ and exercise,
        // then sizes the progress bar from a count of the same opening rows. Each opening row
        // becomes a lancto dated January first of the exercise. Its resource and link fields
        // depend on whether the row carries a bank account, an expense ficha, a receita or a
        // convênio.
        try
        {
            // Previous opening output is cleared before the replacement rows are written, so
            // repeated runs do not accumulate opening entries.
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = "+id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
            Statement stmt;

            stmt = transacao.createStatement();
            stmt.executeUpdate(sql);


            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = "+id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);

            stmt.close();

            String where_ = "WHERE A.ID_EXERCICIO = "+id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);

            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
            // count(*) always yields exactly one row, so next() is not tested. The value sizes the
            // bar for the loop below.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null)
            {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // The inner join on the plan drops opening rows without a plan register. The left
            // joins keep rows that have neither a bank account nor a ficha; for those rows
            // RECURSO_CONTA and APLICACAO_FICHA read as null.
            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA " +
                  "FROM CONTABIL_ABERTURA A " +
                  "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO " +
                  "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO " +
                  "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "+ where_;


            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);
            // Stops at the end of the rows, or at the next row after cancelado becomes true.
            while (qry.next() && !cancelado)
            {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                lancto.data = "01/01/"+id_exercicio;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_lancto = qry.getInt("ID_ABERTURA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.historico = " ";

                // The branches are exclusive and tried in order: bank account, then expense ficha,
                // then receita, then convênio, else the row's own resource. For an account, the
                // resource keeps the first two characters of the account's resource and pads them
                // with "0000", so "0711000" gives "070000", and the full value becomes the
                // aplicação. A null RECURSO_CONTA throws here, outside the per-row try, which
                // aborts the whole pass.
                if(qry.getInt("ID_CONTA")>0)
                {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                }
                else if(qry.getInt("ID_FICHA")>0)
                {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");

                    // The test looks only at the ficha's aplicação, but the value used prefers the
                    // opening row's own ID_APLICACAO when that is present. A ficha without an
                    // aplicação is therefore logged as critical and left without a resource even
                    // if the opening row has one; the row is still escriturated.
                    if(qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals(""))
                    {
                        lancto.id_recurso = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0, 2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000";
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO") : qry.getString("APLICACAO_FICHA");
                    }
                    else
                    {
                        addLogItem("Abertura", "Recurso em branco", "Conta contabil: "+qry.getString("ID_PLANO")+" "+componente.Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
                    }
                }
                else if (qry.getString("ID_RECEITA") != null)
                {
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                }
                else if (qry.getString("ID_CONVENIO") != null)
                {
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                }
                else
                {
                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                }


                // For rows linked to an empenho, the register, ficha, ficha exercise and supplier
                // found by getId_regempenhoABE replace any values set above. When no empenho
                // matches, all four become zeros. The resource lookup then asks for the EMO ficha
                // of the same number and year, and keeps the earlier resource or aplicação
                // wherever it returns null.
                if(qry.getInt("ID_EMPENHO") > 0)
                {
                    String tipo_empenho = "EMO";
                    int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO") );
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                    lancto.id_fornecedor = out[3];

                    String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    if(rec[0] != null)
                    {
                        lancto.id_recurso = rec[0];
                    }
                    if(rec[1] != null)
                    {
                        lancto.id_aplicacao = rec[1];
                    }
                }


                try
                {
                    
                    // Failures from here on stay inside this row. They are logged when exibirErro
                    // is set, recorded in erros, and the loop moves on.
                    Contabilizacao2015.escrituracaoABE(transacao, lancto, false);
                    
                    // Opening rows on plan accounts 532700000 or 531700000 whose ficha belongs to
                    // the year just before Global.exercicio also get a restos transfer. With
                    // Global.exercicio 2015, a ficha exercise of 2014 runs the transfer, while a
                    // ficha exercise of 0 (left when no ficha or empenho was found) never matches.
                    // The call uses Global.exercicio and Global.Orgao.id, not the parameters.
                    if(qry.getString("ID_PLANO").equals("532700000") || qry.getString("ID_PLANO").equals("531700000"))
                    {
                        int ano_anterior = Global.exercicio-1;
                        if(ano_anterior == lancto.id_exercicio_ficha)
                        {
                            Contabilizacao2015.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
                        }
                    }
                    
                }
                catch (Exception e)
                {

                    if (exibirErro)
                    {
                        addLogItem("Abertura",e.getMessage(),"Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                

                if (progressoInterface != null)
                {
                    // Progress advances by one per row, whether or not the escrituração failed.
                    setProgress(progressoInterface.getValue() + 1);
                }
            }

            qry.getStatement().close();
        }
        catch (Exception e)
        {
            // Any failure outside the per-row try, such as a query error, a null resource or a
            // failed empenho lookup, is wrapped and propagates to recontabilizar, which then
            // returns false.
            throw new RuntimeException(e);
        }
    }

    private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio)
    {
        // Builds availability entries (event DIS, dated February first) from the month-1 opening
        // journal rows. It runs three passes, handed to processarDisponibilidade with modes '1',
        // '2' and '3': rows crediting 892210000, rows crediting 892110000, and rows debited to
        // plans starting 531. Each pass copies the journal row's links into a new lancto. The bar
        // stays indeterminate throughout, since no maximum is set here.
        try
        {
            // Total opening value debited to plans starting 532 for the organ and exercise. SUM
            // over no rows is SQL NULL, which getDouble reads as 0.
            String sql = "select sum(d.VALOR)\n"+
            "from CONTABIL_DIARIO D\n"+
            "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"+
            "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"+
            "where D.MES = 1 and D.TIPO = 'ABE'\n"+
            "and pd.ID_PLANO like '532%'\n"+
            "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
            "and D.ID_EXERCICIO = " + id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_processado = qry.getDouble(1);

            setProgress(0);
            if (progressoInterface != null)
            {
                progressoInterface.setIndeterminate(true);
            }
            qry.getStatement().close();
            
            sql = "select d.*\n"+
            "from CONTABIL_DIARIO D\n"+
            "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"+
            "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"+
            "where D.TIPO = 'ABE'\n"+
            "and D.MES = 1 and pc.ID_PLANO = '892210000'\n"+
            "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
            "and D.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);
            while (qry.next() && !cancelado)
            {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

                lancto.tipo_evento = "DIS";
                lancto.evento = "DIS";
                lancto.data = "01/02/"+id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                // The 532 total computed above is added to every row of this pass: a row of 1000
                // with a total of 300 is escriturated as 1300. With several matching rows, each
                // one receives the full total.
                lancto.valor = qry.getDouble("VALOR") + vl_processado;
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");

                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");

                try
                {
                    Contabilizacao2015.processarDisponibilidade(transacao, lancto, '1', id_exercicio, id_orgao);
                    
                }
                catch (Exception e)
                {

                    if (exibirErro)
                    {
                        addLogItem("Abertura Disponibilidade",e.getMessage(), "Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }

                if (progressoInterface != null)
                {

                    setProgress(progressoInterface.getValue() + 1);

                }
            }

            qry.getStatement().close();
            
            
            sql = "select d.*\n"+
            "from CONTABIL_DIARIO D\n"+
            "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"+
            "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"+
            "where D.MES = 1 and D.TIPO = 'ABE'\n"+
            "and pc.ID_PLANO = '892110000'\n"+
            "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
            "and D.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);
            while (qry.next() && !cancelado)
            {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

                lancto.tipo_evento = "DIS";
                lancto.evento = "DIS";
                lancto.data = "01/02/"+id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");

                // Subtracts the month-1 opening value debited to 53 plans for the same aplicação.
                // A row of 1000 with 400 already there is escriturated as 600; a negative result
                // is passed on unchanged.
                double valor = getSomaDiario(transacao, qry.getString("ID_APLICACAO"));
                
                lancto.valor = qry.getDouble("VALOR") - valor;
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");

                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                
                try
                {
                    Contabilizacao2015.processarDisponibilidade(transacao, lancto, '2', id_exercicio, id_orgao);
                    
                }
                catch (Exception e)
                {

                    if (exibirErro)
                    {
                        addLogItem("Abertura Disponibilidade",e.getMessage(), "Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }

                if (progressoInterface != null)
                {

                    setProgress(progressoInterface.getValue() + 1);

                }
            }

            qry.getStatement().close();

                
            sql = "select d.*\n"+
            "from CONTABIL_DIARIO D\n"+
            "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"+
            "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"+
            "where D.MES = 1 and D.TIPO = 'ABE'\n"+
            "and pd.ID_PLANO like '531%'\n"+
            "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
            "and D.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);
            while (qry.next() && !cancelado)
            {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

                lancto.tipo_evento = "DIS";
                lancto.evento = "DIS";
                lancto.data = "01/02/"+id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                // This pass posts the journal value as it stands, with no adjustment.
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");

                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                
                try
                {
                    Contabilizacao2015.processarDisponibilidade(transacao, lancto, '3', id_exercicio, id_orgao);
                    
                }
                catch (Exception e)
                {

                    if (exibirErro)
                    {
                        addLogItem("Abertura Disponibilidade",e.getMessage(), "Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }

                if (progressoInterface != null)
                {

                    setProgress(progressoInterface.getValue() + 1);

                }
            }

            qry.getStatement().close();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private double getSomaDiario(Connection transacao, String id_aplicacao)
    {

            // Sums the month-1 ABE journal values debited to plans starting 53 for one aplicação,
            // within Global.Orgao.id and the field id_exercicio. It returns 0 when nothing
            // matches, because SUM then yields NULL.
            String sql = "select sum(d.VALOR)\n"+
            "from CONTABIL_DIARIO D\n"+
            "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"+
            "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"+
            "where D.MES = 1 and D.TIPO = 'ABE'\n"+
            "and pd.ID_PLANO like '53%'\n"+
            "and d.ID_APLICACAO = "+Util.quotarStr(id_aplicacao)+"\n"+
            "and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
            "and D.ID_EXERCICIO = " + id_exercicio;

        try
        {
            double valor = 0;
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            valor = qry.getDouble(1);
            return valor;
        }
        catch (Exception exception)
        {
            throw new RuntimeException(exception);
        }
            
    }

    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho)
    {
        // Finds the base record (NUMERO = 0) of empenho id_empenho/ano for the field organ: the
        // EMR row when ano is before Global.exercicio, the EMO row otherwise. With
        // Global.exercicio 2015, ano 2014 searches EMR and ano 2015 searches EMO. It returns
        // {ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_REGPLANO of the sub-element}
        // from the first match. When none exists it prints a notice and returns all zeros;
        // recontabilizarVAR tests element 0 for that case.
        String where_sql = "";
        
        if (ano < Global.exercicio)
        {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        }
        else
        {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }

        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n"+
                    "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                    "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + where_sql;
            try
            {
                int []out = new int[5];
                ResultSet qry = transacao.createStatement().executeQuery(sql);

                if (qry.next())
                {
                    out[0] = qry.getInt(1);
                    out[1] = qry.getInt(2);
                    out[2] = qry.getInt(3);
                    out[3] = qry.getInt(4);
                    out[4] = qry.getInt(5);
                } else
                {
                    System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
                }
                return out;
            } catch (Exception exception)
            {
                throw new RuntimeException(exception);
            }
    }
    
    private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta)
    {
        // Same lookup and result layout as getId_regempenho, except that plan account 894310000
        // forces the EMO row even for earlier years. With Global.exercicio 2015 and ano 2014,
        // conta "532700000" searches EMR while "894310000" searches EMO. recontabilizarVAR uses
        // this to retry as EMO when its EMR search returns zeros. conta is only read when ano is
        // earlier, so a null conta fails only then.
        String where_sql = "";
        
        if (ano < Global.exercicio && !conta.equals("894310000"))
        {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        }
        else
        {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }

        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n"+
                    "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                    "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 " +
                    "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + where_sql;
            try
            {
                int []out = new int[5];
                ResultSet qry = transacao.createStatement().executeQuery(sql);

                if (qry.next())
                {
                    out[0] = qry.getInt(1);
                    out[1] = qry.getInt(2);
                    out[2] = qry.getInt(3);
                    out[3] = qry.getInt(4);
                    out[4] = qry.getInt(5);
                } else
                {
                    System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
                }
                return out;
            } catch (Exception exception)
            {
                throw new RuntimeException(exception);
            }
    }


	private int[] getEmpenho(Connection transacao, int id_regempenho){
		// Reads the same five values as getId_regempenho, but for a known register id instead of a
		// number and year; returns zeros when the register is missing.
		String sql =
				"SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n" +
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
				"WHERE e.ID_REGEMPENHO = " + id_regempenho;

		try {
			int[] out = new int[5];

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			} else {
				System.out.println("Empenho não encontrado id = " + id_regempenho);
			}

			return out;
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa){
		// Returns {ID_RECURSO, ID_APLICACAO} of the expense ficha behind the base record of
		// empenho id_empenho/ano with the given TIPO_DESPESA, for the field organ. Both entries
		// stay null when nothing matches, and recontabilizarABE then keeps its current values.
		String sql =
				"SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n" +
				"FROM CONTABIL_EMPENHO e\n" +
				"inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n" +
				"WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
				"AND e.ID_EXERCICIO = " + ano + "\n" +
				"AND e.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n" +
				"AND e.NUMERO = 0\n" +
				"AND e.ID_ORGAO = " + Util.quotarStr(id_orgao);

		try {
			String[] out = new String[2];

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {
				out[0] = qry.getString(1);
				out[1] = qry.getString(2);
			}

			return out;
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio){
		// Maps a bank account to the level-6 plan account of the exercise in two steps. The first
		// query finds the account's plan code in CONTABIL_CONTA_PLANO for that organ and exercise;
		// the second finds the level-6 CONTABIL_PLANO_CONTA row with the same code and returns its
		// ID_REGPLANO. A missing row at either step throws with the account id. Callers run this
		// outside their per-row try, so such a failure aborts the whole pass.
		try {
			String sql = "select c.ID_REGPLANO, p.ID_PLANO \n" +
									 "from CONTABIL_CONTA_PLANO c \n" +
									 "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n" +
									 "where c.ID_CONTA = " + id_conta + "\n" +
									 "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
									 "and c.ID_EXERCICIO = " + id_exercicio;
			ResultSet qry = transacao.createStatement().executeQuery(sql);

			if (!qry.next()) throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);

			sql = "select p.ID_REGPLANO, p.ID_PLANO \n" +
						"from CONTABIL_PLANO_CONTA p \n" +
						"where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO")) + " and p.ID_EXERCICIO = " + id_exercicio;

			qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next()) throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);

			return qry.getInt(1);
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho){
		// Carries a previous-year expense register into the current exercise. It reads the code of
		// id_regdespesa, then returns the level-6 register with that code in the field
		// id_exercicio. Either lookup failing throws; the second message names the empenho so the
		// affected restos can be traced.
		try {
			String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
									 "from CONTABIL_DESPESA d\n" +
									 "where d.ID_REGDESPESA = " + id_regdespesa;

			ResultSet qry = transacao.createStatement().executeQuery(sql);

			if (!qry.next()) throw new RuntimeException("Conta de despesa não existe. Conta: " + id_regdespesa);

			sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
						"from CONTABIL_DESPESA d \n" +
						"where d.NIVEL = 6 and d.ID_DESPESA = " + Util.quotarStr(qry.getString("ID_DESPESA")) + " and d.ID_EXERCICIO = " + id_exercicio;

			qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next()) throw new RuntimeException("Conta despesa não existe. Conta: " + id_regdespesa + " Empenho: " + id_empenho);

			return qry.getInt(1);
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}


	private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio){
		// Rebuilds budget receipts of types REO and ROA from CONTABIL_LANCTO_RECEITA, appending
		// the caller's L-aliased filter after the type condition. Each row walks the receipt
		// classification from the ficha's sub-alínea (S) up two parent levels to the rubrica (R),
		// which chooses the accounting key. Rows tied to an empenho or with a retention history go
		// to concomitante; all others go to escriturarReceita2013.
		if (where.length() != 0) where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
		else where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";

		try {
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
									 "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			// Uses the same left joins as the count, plus contract, resource and plan. ID_CONVENIO
			// is coalesced to '' here, so the convênio test below only needs an emptiness check.
			sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
						"F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
						"L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO \n" +
						"FROM CONTABIL_LANCTO_RECEITA L\n" +
						"LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n" +
						"LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
						"LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n" +
						"LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
						"LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
						"LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n" +
						"LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n" + where;

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.tipo_evento = qry.getString("TIPO");
				lancto.evento = "REO";
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				lancto.nguia = qry.getString("NUM_GUIA");
				lancto.valor = qry.getDouble("VALOR");
				// A COMPETENCIA other than null or "N" is passed on as reforco; anything else
				// becomes "N".
				lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
				lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
				// With a contract, the supplier comes from the contract; otherwise it comes from
				// the receipt row itself. A convênio below can still replace it.
				if (qry.getString("ID_CONTRATO") != null) lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				else lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_recurso = qry.getString("ID_RECURSO");
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				// aplicacao_liquidacao carries the ficha's ENSINO column as an int for the receipt
				// escrituração.
				lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
				lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
				lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");

				// A missing rubrica is only logged; it leaves id_receita_contabilizar unset, and
				// the row still goes on. Rubricas whose first two characters are 95, 92 or 97 are
				// escriturated under the rubrica code. Any other rubrica uses the sub-alínea's
				// plan code, and then a negative REO becomes ROA and a negative REE becomes REA.
				// So a receipt of -50 typed REO on such a rubrica is escriturated as ROA.
				if (qry.getString("ID_RUBRICA") == null) addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
				else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92") || qry.getString("ID_RUBRICA").substring(0, 2).equals("97"))
					lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
				else {
					lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
					if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) lancto.tipo_evento = "ROA";
					else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) lancto.tipo_evento = "REA";
				}

				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_receita = qry.getString("SUB_ALINEA");
				lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");

				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				// For convênio receipts, the supplier is the one whose CPF_CNPJ matches the
				// convênio. A result of 0 means none was found; this is logged, and the row still
				// proceeds.
				if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
					lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
					if (lancto.id_fornecedor == 0) addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
				}

				// lançamentos ligados a empenho ou de retenção são escriturados como concomitantes
				if ((qry.getInt("ID_REGEMPENHO") > 0) ||
						(qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
					// concomitante runs outside any try here, so a failure in it aborts the pass,
					// and these rows do not advance the bar. recontabilizarREP later handles the
					// same rows again through escriturarRetencaoOrcamentaria.
					Contabilizacao2015.concomitante(transacao, lancto, false);
					lancto.id_origem = "RRE";
				} else {

					lancto.id_origem = "REO";
					try {
						// Failures here stay within this row: they are printed, logged when
						// exibirErro is set, and recorded in erros.
						Contabilizacao2015.escriturarReceita2013(transacao, lancto);
					} catch (Exception e) {
						e.printStackTrace();

						if (exibirErro) addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
						erros = true;
					}

					if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio){
		// Rebuilds receipt retentions from the same REO/ROA selection as recontabilizarREO, adding
		// the TRANSFERE column. Every row is built the same way, but only rows linked to an
		// empenho or with a history starting RETEN are escriturated, through
		// escriturarRetencaoOrcamentaria. Other rows are read and dropped without moving the bar,
		// because recontabilizarREO already escriturated them.
		if (where.length() != 0) where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
		else where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";

		try {
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
									 "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();

			sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
						"F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
						"L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, l.TRANSFERE \n" +
						"FROM CONTABIL_LANCTO_RECEITA L\n" +
						"LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n" +
						"LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
						"LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n" +
						"LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
						"LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
						"LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n" +
						"LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n" + where;

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.tipo_evento = qry.getString("TIPO");
				lancto.transfere = qry.getString("TRANSFERE");
				lancto.evento = "REP";
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				lancto.nguia = qry.getString("NUM_GUIA");
				lancto.valor = qry.getDouble("VALOR");
				lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
				lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
				if (qry.getString("ID_CONTRATO") != null) lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				else lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_recurso = qry.getString("ID_RECURSO");
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
				lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
				lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");

				if (qry.getString("ID_RUBRICA") == null) addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
				else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("97") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92"))
					lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
				else {
					lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
					if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) lancto.tipo_evento = "ROA";
					else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) lancto.tipo_evento = "REA";
				}

				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_receita = qry.getString("SUB_ALINEA");
				lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");

				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
					lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
					if (lancto.id_fornecedor == 0) addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
				}

				// só lançamentos ligados a empenho ou de retenção são escriturados aqui
				if ((qry.getInt("ID_REGEMPENHO") > 0) ||
						(qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
					lancto.id_origem = "REP";

					try {
						Contabilizacao2015.escriturarRetencaoOrcamentaria(transacao, lancto);
						// A TRANSFERE of 'S' adds a second escrituração of the same lancto,
						// retyped as TDE, through escriturarTransfereDispExtra. A failure in
						// either call is counted once for the row.
						if (lancto.transfere != null && lancto.transfere.equals("S")) {
							lancto.tipo_evento = "TDE";
							lancto.evento = "TDE";
							Contabilizacao2015.escriturarTransfereDispExtra(transacao, lancto);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (exibirErro) addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
						erros = true;
					}

					if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio){
		// Rebuilds extra-budget receipts (REE, REA) that are not marked RETENCAO = 'S', applying
		// the caller's A-aliased filter. The ficha extra supplies the plan register, resource and
		// supplier. Rows that match the retention test below are only tagged RRE and are not
		// escriturated here.
		if(where.length() != 0){
			where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')" + "   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " +  where;
		}
		else{
			where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')" + "  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
		}
		
		try {
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
	
			setProgress(0);
			if(progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			
			qry.getStatement().close();
			
			// The left joins keep receipts whose ficha extra or supplier is missing; their
			// resource and plan then read as null or 0.
			sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n" +
					"FROM CONTABIL_LANCTO_RECEITA A \n" +
					"left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA" + "\n" +
					"\nleft join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n" +
					where;
				
			
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lcto = new Contabilizacao2015.LanctoEscriturar();
				lcto.id_orgao = id_orgao;
				lcto.id_orgao_conta = id_orgao;
				lcto.id_exercicio =  id_exercicio;
				lcto.id_exercicio_ficha = lcto.id_exercicio;
				lcto.id_conta = qry.getInt("ID_CONTA");
				lcto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lcto.historico = qry.getString("HISTORICO");
				lcto.id_ficha = qry.getInt("ID_EXTRA");
				lcto.id_lancto = qry.getInt("ID_LANCTO");
				lcto.tipo_evento = qry.getString("TIPO");
				
				// Lançamentos de retenção (com empenho ou histórico "RETEN...") não são escriturados aqui
				if (qry.getInt("ID_REGEMPENHO") > 0 || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN")) ) 
					lcto.id_origem = "RRE";
				else{
					lcto.id_origem = "REE";
					lcto.evento = "REE"; 
					lcto.nguia = qry.getString("NUM_GUIA");
					lcto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
					lcto.valor = qry.getDouble("VALOR");
					lcto.id_regplano = qry.getInt("ID_REGPLANO");
					lcto.mes = Util.getMes(Util.parseBrStrToDate(lcto.data));
					lcto.dt_previsao = Util.parseBrStrToDate(lcto.data);
					lcto.id_contrato = qry.getString("ID_CONTRATO");
					lcto.id_aplicacao = qry.getString("ID_RECURSO");
					// The aplicação is the ficha extra's resource, and the resource keeps its
					// first two characters padded with six zeros, so "0711000" gives "07000000"; a
					// null resource stays null. id_receita_contabilizar is fixed at "0000" for
					// every extra receipt.
					lcto.id_recurso = qry.getString("ID_RECURSO") != null ? (qry.getString("ID_RECURSO").substring(0, 2) + "000000") : null;
					lcto.id_receita_contabilizar = "0000";
					
					lcto.transfere = "N";
							
					
					// A negative value turns the row into an REA, taking transfere from its
					// RETENCAO column.
					if(lcto.valor < 0){
						lcto.tipo_evento = "REA";
						lcto.transfere = qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S") ? "S" : "N"; 
					}	
					
					try {
						Contabilizacao2015.escriturarReceita2013(transacao, lcto);
					} 
					catch(Exception e){		
						if(exibirErro){
							e.printStackTrace();
							addLogItem("Receita Extra-Orçamentaria", e.getMessage(),
									"Id.: " + lcto.id_lancto + "; Ficha Extra: "+ lcto.id_ficha, TipoItemLog.Critico);
						}
						erros = true;
					}
				
				// This increment sits inside the else block, so only escriturated rows move the
				// bar.
				if(progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException("Falha ao Contabilizar!", e.getCause() );
		}
	}
	
	private void recontabilizarSaldoBanco(Connection transacao, String where, String id_orgao, int id_exercicio){
		// Posts opening bank balances as ABE entries dated January first. The source is
		// CONTABIL_MOVIMENTO_BANCO rows flagged TRANSF_ANTERIOR = 'S' with a nonzero value. Except
		// for organs whose Global.Orgao.uf is "RO", plan account 111110100 is left out. The
		// account's plan register for the exercise comes from CONTABIL_CONTA_PLANO, and each
		// balance goes through Contabilizacao2015.escrituracao.
		try {
			
			String where_;
			
			if (Global.Orgao.uf.equals("RO"))
				where_ = "WHERE TRANSF_ANTERIOR = 'S' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.VALOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			else
				where_ = "WHERE P.ID_PLANO <> '111110100' and TRANSF_ANTERIOR = 'S' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.VALOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			
			String sql = "select count(*) from CONTABIL_MOVIMENTO_BANCO A \n" +
						"INNER JOIN CONTABIL_CONTA_PLANO M ON M.ID_CONTA = A.ID_CONTA AND M.ID_ORGAO = A.ID_ORGAO AND M.ID_EXERCICIO = "+ id_exercicio +"\n" +
						"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = M.ID_REGPLANO13 " + where_;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next())
				return;
			
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			
			qry.getStatement().close();

			sql = "SELECT A.ID_REGBANCO, M.ID_CONTA, CP.ID_REGPLANO as ID_REGPLANO, A.ID_EXERCICIO, M.ID_ORGAO, M.ID_RECURSO, A.VALOR FROM CONTABIL_MOVIMENTO_BANCO A \n" +
						"INNER JOIN CONTABIL_CONTA M ON M.ID_CONTA = A.ID_CONTA AND M.ID_ORGAO = A.ID_ORGAO " +
						"INNER JOIN CONTABIL_CONTA_PLANO CP ON CP.ID_CONTA = M.ID_CONTA AND CP.ID_ORGAO = M.ID_ORGAO AND CP.ID_EXERCICIO = "+ id_exercicio +"" +
						"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = CP.ID_REGPLANO " + where_;
						
			qry = transacao.createStatement().executeQuery(sql);

			setProgress(0);

			// Each movement becomes one ABE entry dated January first, carrying the bank account,
			// the movement id as lancto id, and the account's plan register for the exercise.
			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lcto = new Contabilizacao2015.LanctoEscriturar();
				lcto.tipo_evento = "ABE";
				lcto.evento = "ABE";
				lcto.data = "01/01/" + id_exercicio;
				lcto.id_regplano = qry.getInt("ID_REGPLANO");
				lcto.id_lancto = qry.getInt("ID_REGBANCO");
				lcto.valor = qry.getDouble("VALOR");
				lcto.id_exercicio = id_exercicio;
				lcto.id_orgao = id_orgao;
				lcto.id_orgao_conta = id_orgao;
				lcto.id_conta = qry.getInt("ID_CONTA");
				
				if(qry.getString("ID_RECURSO") != null){
					// The account's resource is rewritten with a leading 9. For "0110000", the
					// resource becomes "910000" (9, then its second character, then four zeros)
					// and the aplicação becomes "9110000" (9 followed by everything after the
					// first character). Accounts without a resource get the fixed "9111000" for
					// both and a critical log.
					lcto.id_recurso = "9" + qry.getString("ID_RECURSO").substring(1, 2) + "0000";
					lcto.id_aplicacao = "9" + qry.getString("ID_RECURSO").substring(1);
				}
				else{
					lcto.id_recurso = "9111000";
					lcto.id_aplicacao = "9111000";
					addLogItem("Conta bancaria sem recurso", "Id. conta: " + qry.getString("ID_CONTA") , TipoItemLog.Critico);
				}
				
				try {
					// Row failures are always printed and are logged only when exibirErro is set;
					// the loop continues either way.
					Contabilizacao2015.escrituracao(transacao, lcto, false);
					
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro)
						addLogItem("Abertura de Saldo Bancario" , e.getMessage(), "Id. conta: " + qry.getString("ID_CONTA") , TipoItemLog.Critico);
					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();
		}
		catch(Exception e){
			throw new RuntimeException("Falha ao acessar banco de dados.", e);	
		}
	}	
	
	private void recontabilizarSaldoExtra(Connection transacao, String id_orgao, int id_exercicio){
		// Posts the previous-year balances of extra fichas as ABE entries dated January first. It
		// selects fichas with TIPO_FICHA 'E', a nonzero VL_ANTERIOR and an ID_TITULO other than 1.
		// Every entry uses id_lancto -1; the ficha's ID_EXTRA appears only in error logs. The
		// ficha's plan register and supplier are copied into the lancto.
		try {
			
			String where_ = "WHERE A.TIPO_FICHA = 'E' AND A.ID_EXERCICIO = " + id_exercicio + " AND ID_TITULO <> 1 AND A.VL_ANTERIOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			
			String sql = "select count(*) from CONTABIL_FICHA_EXTRA A " + where_;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next())
				return;

			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			sql = "SELECT A.ID_EXTRA, A.ID_REGPLANO, A.ID_EXERCICIO, A.ID_ORGAO, A.ID_FORNECEDOR, A.VL_ANTERIOR AS VALOR, P.ID_PLANO, A.ID_RECURSO "
					+ "FROM CONTABIL_FICHA_EXTRA A "
					+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "
					+ where_;

			qry = transacao.createStatement().executeQuery(sql);

			setProgress(0);

			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lcto = new Contabilizacao2015.LanctoEscriturar();
				lcto.tipo_evento = "ABE";
				lcto.evento = "ABE";
				lcto.data = "01/01/" + id_exercicio;
				lcto.id_regplano = qry.getInt("ID_REGPLANO");
				lcto.id_lancto = -1;
				
				// Contas 11381 têm o saldo anterior com sinal invertido
				if (qry.getString("ID_PLANO").substring(0, 5).equals("11381")) {
					// For example, a VL_ANTERIOR of 250 on a plan beginning 11381 is escriturated
					// as -250; on any other plan it stays 250.
					lcto.valor = qry.getDouble("VALOR") * -1;
				}
				else {
					lcto.valor = qry.getDouble("VALOR");
				}
				
				lcto.id_exercicio =  id_exercicio;
				lcto.id_orgao = id_orgao;
				lcto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				
				try {
					Contabilizacao2015.escrituracao(transacao, lcto,false);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro)
						addLogItem("Abertura de Saldo Extra-Orçamentario", e.getMessage(), "Ficha Extra: " + qry.getString("ID_EXTRA") , TipoItemLog.Critico);
					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();
		}
		catch(Exception e){
			throw new RuntimeException("Falha ao acessar banco de dados.", e);	
		}
	}

	private double getProcessado(Connection transacao, int id_empenho, int ano){
		// Sums the liquidations of empenho id_empenho/ano of Global.Orgao.id under TIPO_DESPESA
		// EMR, SER or SRA, dated no later than the empenho's own year. For years before 2013, the
		// liquidation must also have a plan account other than 212160203, and the inner join drops
		// liquidations whose ID_APLICACAO has no plan row. Returns 0 when nothing matches.
		double total = 0; 
		String sql;
		if(ano < 2013){
			sql = "SELECT SUM(L.VALOR) \n" +
					"FROM CONTABIL_LIQUIDACAO L \n" +
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
					"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n" +
					"WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
					"AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
					"and p.ID_PLANO <> '212160203'\n" +
					"AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
		}
		else{
			sql = "SELECT SUM(L.VALOR) \n" +
					"FROM CONTABIL_LIQUIDACAO L \n" +
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
					"WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
					"AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
					"AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
					"AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
		}
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			total =  qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}
	
	private double getCancelado(Connection transacao, int id_empenho, int ano){
		// Returns the cancelled amount of a restos empenho as a positive number. It sums the
		// variations, in exercises before Global.exercicio, for that empenho number and year that
		// sit on fichas 8 or 53 or whose event's plan is 632910100, and negates the sum.
		// Variations of -100 and -50 give 150; no rows give 0.
		double total = 0; 
		String sql = "SELECT SUM(V.VALOR) * -1 \n" +
							 "FROM CONTABIL_VARIACAO V\n" +
							 "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"+
							 "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"+
							 "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n" +
							 "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
		
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}
	
	
	private boolean estaPreLiquidado(Connection transacao, int id_empenho, int ano){
		// True when empenho id_empenho of year ano has at least one pre-liquidation whose IMPRESSO
		// is not 'L'. A NULL IMPRESSO does not satisfy <> in SQL, so such rows are not counted.
		boolean resultado = false;
		String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n" + 
					"inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + 
					"\nwhere a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\nAND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;
		
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			resultado = qry.getDouble(1) > 0;
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return resultado;
	}
	
	private int getRegPlano(Connection transacao, int exercicio, String despesa){

		String sql;
		// Returns the ID_CONTRAPARTIDA of the first level-6 expense of the exercise whose code
		// starts with the given prefix, or 0 when there is none. Unlike the other helpers, an SQL
		// error here is printed and yields 0 instead of aborting.
		int regplano = 0;

		sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like " + Util.quotarStr(despesa + "%") + "\n" + 
			  "AND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
	
			if(qry.next())
				regplano = qry.getInt(1);
			
		} catch (SQLException e) {
			System.out.println("Erro =>" + e);
		}
		return regplano;
	}
	
	private double getCanceladoNP(Connection transacao, int id_empenho, int ano){
		
		// Same negated sum over earlier exercises as getCancelado, but for variations on fichas 50
		// or 54 or whose event's plan is 631990000.
		double total = 0; 
		String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"+
					  "\ninner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"+
					  "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"+
					  "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho
					  				 + "\nAND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
		
		
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}
	
	private double getPagamento(Connection transacao, int id_empenho, int ano){ 
		// Sums the payments made in exercises before Global.exercicio on the EMR, SER and SRA
		// records of empenho id_empenho/ano; returns 0 when there are none.
		double total = 0;
		String sql;
			sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P " +
					"ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
					"\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')" +
					"\nAND P.ID_EXERCICIO < " +
					Global.exercicio + "\nAND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;

		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			total =  qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {			
			throw new RuntimeException(e);
		}
		
		return total;
	}
	
	private double getSomaRetencao(Connection transacao, int id_liquidacao){
		// Total retained on one liquidação id, or 0 when it has no retentions. The liquidation
		// passes store it as vl_retencao.
		double out = 0;
		String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			out = qry.getDouble(1);
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	private String getDespesa(Connection transacao, int id){
		// Code (ID_DESPESA) of an expense register, or an empty string when the id does not exist.
		String out = "";
		String sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n" + 
				 	 "where de.ID_REGDESPESA = " + id;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next())
				out = qry.getString(1);
			
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	private int getFornecedor(Connection transacao, String id){
		// Returns the supplier whose CPF_CNPJ and organ match the convênio's, within
		// Global.Orgao.id; the USING join ties both columns. Returns 0 when none matches.
		int out = 0;
		String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n" + 
					"inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n" + 
					"where c.ID_CONVENIO = " + Util.quotarStr(id) + 
					" and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next())
				out = qry.getInt(1);
			
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	private int[] getFichaOrcamentaria(Connection transacao, int id){
		// Returns {ID_FICHA, ID_EXERCICIO, ID_SUBELEMENTO} of the expense ficha of an empenho
		// register. All entries are zero when the empenho or its ficha is missing;
		// recontabilizarPGE detects this by testing element 0.
		int[] out = new int[3];
		String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n" +
					 "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
					 "where e.ID_REGEMPENHO = " + id;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()){
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);		
				out[2] = qry.getInt(3);
				
			}
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	private String[] getRecursoFichaOrcamentaria(Connection transacao, int id){
		// Returns {ID_RECURSO, ID_APLICACAO} of the expense ficha for an empenho register. It
		// returns null when the register does not exist and a pair of nulls when the register has
		// no ficha. Callers use element 1, the aplicação.
		String[] out = new String[2];
		try {
			String sql = "select e.tipo_despesa \n" + 
				 		"from CONTABIL_EMPENHO e\n" +
						"where e.ID_REGEMPENHO = " + id;
			
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			
			if(!rs.next())
				return null;
			
			String tipoDespesa = rs.getString("tipo_despesa");
			
			// Para "SEE" a ficha vem do empenho de mesmo número no exercício
			if (tipoDespesa.equals("SEE")){
				// The self-join matches every record with the same empenho number, exercise and
				// organ, and the ficha of the first joined row is taken.
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
						"from CONTABIL_EMPENHO e\n" +
						"inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n" +
						"\nand ee.ID_ORGAO = e.ID_ORGAO  and ee.ID_EXERCICIO = e.ID_EXERCICIO\n" +
						"\njoin CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA" + " \n" +				
						"\nand f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO" + "\n" + 
						"where e.ID_REGEMPENHO = " + id;
			}
			else
			{
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
						"from CONTABIL_EMPENHO e\n" +
					 	"join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
					 	"where e.ID_REGEMPENHO = " + id;
			}
			
			rs = transacao.createStatement().executeQuery(sql);
			if(rs.next()){			
				out[0] = rs.getString(1);
				out[1] = rs.getString(2);
				
			}
			rs.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return out;
	}

   
   private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor) {
      // Returns {ID_FICHA, ID_EXERCICIO, ID_FORNECEDOR} of a retention on extra ficha id_extra in
      // Global.exercicio whose value equals valor exactly; all zeros when none matches. The double
      // is concatenated with Java's default formatting, so 1500.5 becomes "1500.5", but values of
      // ten million or more appear in exponent form, such as "1.0E7".
      int[] out = new int[3];
      String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n" + 
         "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" + 
         "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n" + 
         "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor;
      try {
         ResultSet qry = transacao.createStatement().executeQuery(sql);
         if (qry.next()) {
            out[0] = qry.getInt(1);
            out[1] = qry.getInt(2);
            out[2] = qry.getInt(3);
         }
         qry.getStatement().close();
         return out;
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
   
   private Date getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes) {
      // Overload for events that do not filter by value; it passes 0.
      return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, 0);
   }
   
   private Date getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes, double valor) {
      // Picks the reference date that becomes dt_previsao for an event. LRA reads the VENCIMENTO
      // of the latest non-annulled liquidation of the given type and number; LOA, PGO and POA read
      // the latest liquidation dated in the exercise; PLO and PLA read the latest pre-liquidation;
      // ADU and ADD read the latest non-annulled payment date. Latest means highest id. Any other
      // event runs no query and returns null, as does a query with no rows.
      Date out = null;
      String sql = null;
      try {
         if (evento.equals("LRA")) {
            sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n" +
               "FROM CONTABIL_LIQUIDACAO l \n" +
               "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.NUMERO = " + numero + "\n" +                  
               "ORDER BY 2 desc ";
         }
         else if (evento.equals("PGR") || evento.equals("PRA")) {
            // For restos payments, the liquidation must fall in Global.exercicio and carry exactly
            // this value. The query runs once here to test for a row. If a row exists, the same
            // SQL runs again below to read its date; if not, the SQL is replaced by the earliest
            // DATA_PAGTO among the opening rows on plans 531200000, 532700000 or 532200000 for
            // that empenho.
            sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n" +
               "FROM CONTABIL_LIQUIDACAO l \n" +
               "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.NUMERO = " + numero + "\n" +                  
               "AND extract(year from l.DATA) = " + Global.exercicio + "\n" +
               "AND l.VALOR = " + valor + "\n" +                  
               "ORDER BY 2 desc ";
            ResultSet qry1 = transacao.createStatement().executeQuery(sql);
            // Sem liquidacao no exercicio: usa a data de pagamento da abertura
            if (!qry1.next()) {
               sql = "SELECT a.DATA_PAGTO\n" +
                  "FROM CONTABIL_ABERTURA a \n" + 
                  "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = a.ID_REGPLANO\n" +
                  "JOIN CONTABIL_EMPENHO e ON a.ID_EMPENHO = e.ID_EMPENHO and a.ANO = e.ID_EXERCICIO and a.ID_ORGAO = e.ID_ORGAO\n" +
                  "WHERE e.ID_ORGAO = " + Util.quotarStr(id_orgao) + 
                  "\nand p.ID_PLANO in ('531200000', '532700000', '532200000')\n" + 
                  "AND e.ID_EXERCICIO = " + exercicio + "\n" + 
                  "and a.DATA_PAGTO is not null\n" +
                  "AND e.ID_EMPENHO = " + id_empenho + "\nORDER BY 1 ";
            }                      
            qry1.getStatement().close();
         }
         else if (evento.equals("LOA")) {
            sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n" +
               "FROM CONTABIL_LIQUIDACAO l\n" +
               "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.NUMERO = " + numero + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND l.ANULACAO = 'N'\n" +
               "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" + "ORDER BY 2 desc"; 
         }
         else if (evento.equals("PGO") || evento.equals("POA")) {
            sql =  "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n" +
               "FROM CONTABIL_LIQUIDACAO l\n" +
               "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.NUMERO = " + numero + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND l.ANULACAO = 'N'\n" +
               "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" + "order by 2 desc";                                    
         }
         else if (evento.equals("PLO") || evento.equals("PLA")) {
            sql =  "SELECT l.VENCIMENTO, l.ID_PRELIQUIDACAO \n" +
               "FROM CONTABIL_PRELIQUIDACAO l \n" +
               "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.NUMERO = " + numero + "\n" +                  
               "order by 2 desc";            
         }            
         else if (evento.equals("ADU") || evento.equals("ADD")) {
            sql = "SELECT p.DATA, p.ID_PAGTO\n" +
               "FROM CONTABIL_PAGAMENTO p \n" + 
               "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = p.ID_REGEMPENHO\n" +
               "WHERE p.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.NUMERO = " + numero + "\n" + "order by 2 desc";            
         }
         
         // The first row decides the result. The id ordering makes it the most recent record,
         // except for the opening fallback, which is ordered by date ascending.
         if (sql != null) {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
               out = qry.getDate(1);
            }
            qry.getStatement().close();
         }         
         return out;
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
   
   private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
      // Called for December. It turns the restos registrations of the exercise into FRP entries
      // dated 31 December and sends them to processarFechamentoResto: first the ATR journal rows
      // debited to 532100000, with mode 'P', then those debited to 531100000, with mode 'N'. The
      // bar maximum comes from a count of non-GEN rows dated January first that credit 532100000.
      try {
         String sql = "select count(*)\n" +
         "from CONTABIL_DIARIO D\n" +
         "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
         "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
         "where D.DATA = '01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n" + 
         "and pc.ID_PLANO = '532100000'\n" +
         "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
         "and D.ID_EXERCICIO = " + id_exercicio;
         
         ResultSet qry = transacao.createStatement().executeQuery(sql);
         qry.next();
         setProgress(0);
         if (progressoInterface != null) {
            progressoInterface.setMaximum(qry.getInt(1));
         }
         qry.getStatement().close();
         
         // First group: ATR rows on 532100000. The exercise is taken from each journal row.
         sql = "select d.*\n" +
         "from CONTABIL_DIARIO D\n" +
         "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
         "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
         "where D.TIPO = 'ATR'\n" + 
         "and pd.ID_PLANO = '532100000'\n" +
         "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
         "and D.ID_EXERCICIO = " + id_exercicio;
         
         qry = transacao.createStatement().executeQuery(sql);
         setProgress(0);
         while (qry.next() && !cancelado) {
            Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
            lancto.tipo_evento = "FRP";
            lancto.evento = "FRP";
            lancto.data = "31/12/" + id_exercicio;
            lancto.id_lancto = qry.getInt("ID_LANCTO");
            lancto.valor = qry.getDouble("VALOR");
            lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
            lancto.id_orgao = id_orgao;
            lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
            lancto.id_contrato = qry.getString("ID_CONTRATO");
            lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
            lancto.id_ficha = qry.getInt("ID_FICHA");
            lancto.id_conta = qry.getInt("ID_CONTA");
            lancto.id_orgao_conta = id_orgao;
            lancto.id_recurso = qry.getString("ID_RECURSO");
            lancto.id_aplicacao = qry.getString("ID_APLICACAO");
            lancto.id_receita = qry.getString("ID_RECEITA");
            lancto.id_convenio = qry.getString("ID_CONVENIO");
            
            try {
               Contabilizacao2015.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
            }
            catch (Exception e) {
               if (exibirErro) {
                  addLogItem("Fechamento", e.getMessage(),   "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
               } 
               erros = true;
               e.printStackTrace();
            }
            if (progressoInterface != null) {
               setProgress(progressoInterface.getValue() + 1);
            }
         }
         qry.getStatement().close();   
         
         // Second group: ATR rows on 531100000, with the exercise taken from the parameter.
         sql = "select d.*\n" +
         "from CONTABIL_DIARIO D\n" +
         "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
         "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
         "where d.TIPO = 'ATR'\n" + 
         "and pd.ID_PLANO = '531100000'\n" +
         "and d.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
         "and d.ID_EXERCICIO = " + id_exercicio;
         
         qry = transacao.createStatement().executeQuery(sql);
         setProgress(0);
         while (qry.next() && !cancelado) {
            Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
            lancto.tipo_evento = "FRP";
            lancto.evento = "FRP";
            lancto.data = "31/12/" + id_exercicio;
            lancto.id_lancto = qry.getInt("ID_LANCTO");
            lancto.valor = qry.getDouble("VALOR");
            lancto.id_exercicio = id_exercicio;
            lancto.id_orgao = id_orgao;
            lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
            lancto.id_contrato = qry.getString("ID_CONTRATO");
            lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
            lancto.id_ficha = qry.getInt("ID_FICHA");
            lancto.id_conta = qry.getInt("ID_CONTA");
            lancto.id_orgao_conta = id_orgao;
            lancto.id_recurso = qry.getString("ID_RECURSO");
            lancto.id_aplicacao = qry.getString("ID_APLICACAO");
            lancto.id_receita = qry.getString("ID_RECEITA");
            lancto.id_convenio = qry.getString("ID_CONVENIO");
            try {
               Contabilizacao2015.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
            }
            catch (Exception e) {
               if (exibirErro) {
                  addLogItem("Fechamento", e.getMessage(),   "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
               }
               erros = true;
               e.printStackTrace();
            }
            if (progressoInterface != null) {
               setProgress(progressoInterface.getValue() + 1);
            }
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
      
   }
   
   private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
      // Decides whether a restos empenho counts as processed; it prints a notice and returns false
      // when the EMR record is missing. With cancelled C, cancelled non-processed N, liquidated L
      // and paid P: remainder = VALOR - (C + N + P), processed = L - (C + P), and non-processed =
      // remainder - processed, or 0 when the remainder is 0.
      try {
         String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n" + 
         "FROM CONTABIL_EMPENHO E\n" + 
         "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
         "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + 
         "\nAND E.TIPO_DESPESA = 'EMR' ";
         
         ResultSet qry = transacao.createStatement().executeQuery(sql);
         if (qry.next()) {
            double vl_cancelado = getCancelado(transacao, id_empenho, ano);
            double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
            double vl_processado = getProcessado(transacao, id_empenho, ano);
            double vl_pagamento = getPagamento(transacao, id_empenho, ano);
            double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
            double vl_naoprocessado = 0;
            
            vl_processado = vl_processado - (vl_cancelado + vl_pagamento);
            
            if (vl_resto != 0) {
               vl_naoprocessado = vl_resto - vl_processado;
            }      
            
            // Example: VALOR 1000, C 100, N 50, L 600 and P 400 give a remainder of 450, processed
            // 100 and non-processed 350. Both are positive, so the answer depends on whether SER
            // liquidations of the same number exist before Global.exercicio. With VALOR 1000, L
            // 1000, P 200 and no cancellations, processed is 800 and non-processed 0, which gives
            // true. Any other combination gives false.
            if (vl_processado > 0 && vl_naoprocessado > 0) {                  
               sql =  "SELECT count(*)\n" + 
               "from CONTABIL_LIQUIDACAO l\n" +
               "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
               "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + 
               "\nAND e.NUMERO = " + numero + 
               "\nAND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
               
               qry = transacao.createStatement().executeQuery(sql);
               qry.next();
               if (qry.getInt(1) > 0) {
                  return true;
               }
               return false;                  
            }
            else if (vl_processado > 0 && vl_naoprocessado == 0) {
               return true;
            }
            else {
               return false;
            }         
         }
         else {
            System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
         }            
         return false;
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
   
   private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
      where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " AND \n" + 
         "extract(month FROM DT_TERMINO) =  " + mes + " AND \n" + 
         where;
         
      try {
         String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
         ResultSet qry = transacao.createStatement().executeQuery(sql);
         qry.next();
         setProgress(0);
         if (progressoInterface != null) {
            progressoInterface.setMaximum(qry.getInt(1));
         }
         qry.getStatement().close();
                        
         // VL_UTILIZADO and VL_DEVOLUCAO sum the non-annulled and the annulled payments on the
         // empenho's EMO, SEO, SOA and EOA records, with no month restriction. The first becomes
         // the lancto value; the second is passed to adiantamentoGasto.
         sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n" + 
         "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" + 
         "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" + 
         "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" + 
         "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n" + 
         "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" + 
         "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" + 
         "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" + 
         "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n" + 
         "E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO_EMPENHO, e.NUMERO, e.TIPO_DESPESA\n" +
         "from CONTABIL_ADIANTAMENTO A\n" + 
         "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + 
         "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
         "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" + 
         where;
            
         qry = transacao.createStatement().executeQuery(sql);
         while (qry.next() && !cancelado) {
            Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
            lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
            lancto.tipo_evento = "ADU";
            lancto.evento = "ADU";
            lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
            lancto.valor = qry.getDouble("VL_UTILIZADO");
            lancto.id_orgao = id_orgao;
            lancto.id_exercicio = id_exercicio;
            lancto.id_ficha = qry.getInt("ID_FICHA");
            lancto.id_exercicio_ficha = lancto.id_exercicio;
            lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            lancto.id_aplicacao = qry.getString("ID_RECURSO");
            // The resource is the ficha aplicação's first two characters plus six zeros. A null
            // aplicação throws outside the try and aborts the pass.
            lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
            lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
            lancto.id_contrato = qry.getString("ID_CONTRATO");
            // The lancto's plan register is the expense's ID_VPDADIANTA, and aplicacao_liquidacao
            // is the expense's ID_REGPLANO.
            lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
            lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
            
            // With event ADU, getDataLiquidacao returns the latest non-annulled payment date of
            // this empenho record, which becomes dt_previsao.
            lancto.dt_previsao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO_EMPENHO"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(lancto.data));
            
            try {                  
               Contabilizacao2015.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
               // Only rows that escriturate without error move the bar.
               if (progressoInterface != null) {
                  setProgress(progressoInterface.getValue() + 1);
               }
            }
            catch(Exception e) {
               e.printStackTrace();
               if (exibirErro) {
                  addLogItem("Baixa de Adiantamento", "", e.getMessage(), TipoItemLog.Critico);
               }
               erros = true;
            }
         }
         qry.getStatement().close();         
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

    private void recontabilizarQCO(Connection transacao, String where, String id_orgao, int id_exercicio, int mes_) {
		where = " WHERE  " + where;
		try {
			String sql = "select count(*) from CONTABIL_CONVENIO_PREST A " + where; 
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
				
			setProgress(0);
			if(progressoInterface != null)
			   progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();			
			sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" +
			"P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE, P.ORIGEM\n" +
			"from CONTABIL_CONVENIO_PREST A\n"+
			"inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" +
			"left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" +
			"left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" +
			"left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" +
			"left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" + "" +
			 where + " and a.VL_PRESTACAO > 0";   
			qry = transacao.createStatement().executeQuery(sql);
			
			
			while (qry.next() && !cancelado) {

				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
				// The convênio id becomes the lancto id after spaces are turned into zeros, so "12
				// 2015" gives 1202015. An id that is still not numeric throws outside the per-row
				// try and ends the pass.
				lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0")
						.trim());
				lancto.tipo_evento = "QCO";
				lancto.evento      = qry.getString(6);
				
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));
				// Type F takes the payment date as dt_previsao and other types take the receipt
				// date; either falls back to DT_PREST when the linked record is missing.
				if (qry.getString("TIPO_FORNECEDOR").equals("F"))
					if (qry.getDate("DT_PAGO") != null)
						lancto.dt_previsao = qry.getDate("DT_PAGO");
					else
						lancto.dt_previsao = qry.getDate("DT_PREST"); 
				else
					if (qry.getDate("DT_RECEBE") != null)
						lancto.dt_previsao = qry.getDate("DT_RECEBE");
					else
						lancto.dt_previsao = qry.getDate("DT_PREST");
				 
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				// The history masks the convênio id with the pattern ####/####.
				lancto.historico = "QUITAÇÃO DO CONVENIO - "
						+ Util.mascarar("####/####", qry.getString(1));
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio   = qry.getString("ID_CONVENIO");
				// Util.extrairInteiro turns TIPO_CONVENIO into the type number tested below.
				lancto.id_detalhe    = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
				lancto.valor  = qry.getDouble("VL_PRESTACAO");
				
				// Event table: type F with convênio type 1, 2, 3 or 9 gives QCA, QCS, QCC or QCO.
				// Type C with 4, 5 or 6 gives QEA, QES or QEC when ORIGEM is 'E', and QUA, QUS or
				// QUC otherwise; 91 gives QCE or CRQ. Any other pair throws outside the per-row
				// try, which stops the pass and makes the run return false.
				if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 1) {
					lancto.evento = "QCA"; // quitacao de conv federal
				} else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 2) {
					lancto.evento = "QCS";
				} else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 3) {
					lancto.evento = "QCC";
				} else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 9) {
					lancto.evento = "QCO";
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 4) {
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E"))				
					     lancto.evento = "QEA"; 
					else lancto.evento = "QUA";
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 5) {
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E"))
						 lancto.evento = "QES";
					else lancto.evento = "QUS";
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 6) {
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E"))
						 lancto.evento = "QEC";
					else lancto.evento = "QUC";
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 91) {
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E"))
						 lancto.evento = "QCE";
					else lancto.evento = "CRQ";
				} else {
					throw new RuntimeException("Tipo de quitação desconhecido: Convênio"	+ lancto.evento.charAt(0) 
							+ " tipo de convenio: " + lancto.id_detalhe);
				}
				
				try {					 
					 // The char passed is the first letter of the remapped event: 'Q' for every
					 // case except CRQ, which passes 'C'.
					 Contabilizacao2015.processarQuitacaoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);
					if(progressoInterface != null)
					   setProgress(progressoInterface.getValue()+1);
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro)
					   addLogItem("Quitação de Convenios", "", e.getMessage(), TipoItemLog.Critico);
					erros = true;					
				}
				
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
	
	
	private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste, String id_orgao, int id_exercicio) {
         where           = " WHERE  " + where;
         where_aditivo   = " where " + where_aditivo;
         where_estorno   = " where " + where_estorno;
         where_reajuste  = " where " + where_reajuste; 
		try {
			String sql = "select count(*) from CONTABIL_CONTRATO A " + where; 
		    
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
				
			setProgress(0);
			if(progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));			
			qry.getStatement().close();
			
			            // Original contracts (no parent) use their own variation ficha and
			            // contracting type. The second half of the union selects aditivos and
			            // takes both values from the parent contract C.
			            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,A.ID_CONTRATACAO\n" +
			                     "FROM CONTABIL_CONTRATO A\n" +
			                     "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +			                               where + " and (A.id_parente IS NULL or a.id_parente = '')\n" +
			                     "union all\n" +
			                     "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,C.ID_CONTRATACAO\n" +
			                     "FROM CONTABIL_CONTRATO A\n" +
			                     "inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n" +
			                     "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO"+ where_aditivo;
			                     
            qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {

				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
				 lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				 lancto.data      = Util.parseSqlToBrDate(qry.getDate(3));
				 lancto.id_orgao  = id_orgao;
				 lancto.id_exercicio = id_exercicio;
				 // The contract id is masked with the pattern ####/####-######## for the history.
				 lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
				 lancto.id_exercicio_ficha = lancto.id_exercicio;
				 lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				 lancto.id_contrato   = qry.getString("ID_CONTRATO");
				 lancto.valor = qry.getDouble("VALOR");
				 getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);

				 try {	
					 Contabilizacao2015.escriturarAssinaturaContrato(transacao, lancto, false);
					 if(progressoInterface != null)
				        setProgress(progressoInterface.getValue()+1);
				} catch (Exception e) {					
					e.printStackTrace();
					if(exibirErro)
					   addLogItem("Assinatura de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					erros = true;
				}								
			}
			qry.getStatement().close();
				    sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
						  "FROM CONTABIL_CONTRATO A\n" +
						  "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
						  "INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n"+
						   where_estorno;
				   qry = transacao.createStatement().executeQuery(sql);
				
			while (qry.next() && !cancelado) {

				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
				  lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				  lancto.data      = Util.parseSqlToBrDate(qry.getDate(3));
				  lancto.id_orgao  = id_orgao;
				  lancto.id_exercicio = id_exercicio;
				  lancto.historico = "ESTORNO DE CONTRATO: " + qry.getString("OBSERVACAO");
				  lancto.id_exercicio_ficha = lancto.id_exercicio;
				  lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				  lancto.id_contrato   = qry.getString("ID_CONTRATO");
				  // Estornos are escriturated with the value negated, so 300 becomes -300, through
				  // the same signature routine.
				  lancto.valor = qry.getDouble("VL_ESTORNO") * -1;
				 
				  getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
				  
				 try {	
					 Contabilizacao2015.escriturarAssinaturaContrato(transacao, lancto, false);
					 if(progressoInterface != null)
				        setProgress(progressoInterface.getValue()+1);
				} catch (Exception e) {					
					e.printStackTrace();
					if(exibirErro)
					   addLogItem("Estorno de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					erros = true;
				}								
			}
			qry.getStatement().close();
			           sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n" +
			                     "A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" + 
			                     "FROM CONTABIL_CONTRATO A\n" + 
			                     "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" + 
			                     "INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
			                     "AND E.ID_ORGAO = A.ID_ORGAO\n" +
			                     where_reajuste;
		    qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && !cancelado) {

				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
		       	  lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");			 
		       	  lancto.data      = Util.parseSqlToBrDate(qry.getDate(3));
				  lancto.id_orgao  = id_orgao;
				  lancto.id_exercicio = id_exercicio;
				  lancto.historico = "REAJUSTE DE CONTRATO: " + qry.getString("OBSERVACAO");
				  lancto.id_exercicio_ficha = lancto.id_exercicio;
				  lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				  lancto.id_contrato   = qry.getString("ID_CONTRATO");
				  // Reajustes post VL_REAJUSTE with its own sign; their filter also requires the
				  // contract to have a variation ficha.
				  lancto.valor = qry.getDouble("VL_REAJUSTE");				 
				  getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
				 try {
					 Contabilizacao2015.escriturarAssinaturaContrato(transacao, lancto, false);
					 if(progressoInterface != null)
				        setProgress(progressoInterface.getValue()+1);					
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro)
					   addLogItem("Reajuste de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					erros = true;					
				}								
			}
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

 
	private void getTipoEventoAssContrato(int tipo, String idContrato, Contabilizacao2015.LanctoEscriturar lancto) {
		// Maps the contracting type to the contract event and sets it as both evento and
		// tipo_evento: 1 gives CAB; 2, 3, 95 and 96 give CAS; 4 gives CAA; 6 gives CAG; 97 gives
		// CAP; 98 gives CAE; 99 gives CAO. Any other value, including the 0 that JDBC returns for
		// a NULL column, leaves both unset, logs when exibirErro is set and marks erros. The
		// caller still calls escriturarAssinaturaContrato with that lancto.
		switch (tipo) {
		case 1:
			lancto.evento = "CAB";
			lancto.tipo_evento = "CAB";
			break;
		case 2:
		case 3:
		case 95:
		case 96:
			lancto.evento = "CAS";
			lancto.tipo_evento = "CAS";
			break;
		case 4:
			lancto.evento = "CAA";
			lancto.tipo_evento = "CAA";
			break;
		case 6:
			lancto.evento = "CAG";
			lancto.tipo_evento = "CAG";
			break;
		case 97:
			lancto.evento = "CAP";
			lancto.tipo_evento = "CAP";
			break;
		case 98:
			lancto.evento = "CAE";
			lancto.tipo_evento = "CAE";
			break;
		case 99:
			lancto.evento = "CAO";
			lancto.tipo_evento = "CAO";
			break;
		default: {
			if(exibirErro)
			   addLogItem("Evento não cadastrado. Contrato: " + idContrato, "Verifique com a Acme Sistemas", "", TipoItemLog.Critico);
			erros = true;
			break;
		}
		}
	}
	
	/**
	 * Returns true only when one of the four SYRIRIA files is stored for this month and the run is
	 * silent or not bypassed. id_orgao and id_exercicio come from the fields, not from
	 * parameters.
	 */
	private boolean haBalanceteArmazenadoMes(Connection c, int mes){
		try{
			// Counts the month's stored files among the four listed descriptions, for the field
			// organ and exercise; count(*) always returns one row.
			String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = "+mes+" and ID_ORGAO = "+Util.quotarStr(id_orgao)+" and ID_EXERCICIO = "+id_exercicio+" and ARMAZENADO = 'S' and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
			ResultSet rs = c.createStatement().executeQuery(sql);

			rs.next();

			try{
				// The bypass holds only for a system administrator whose profile name equals a
				// fixed value, ignoring case. Any other user gets the stored-file check.
				boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
				if(!Global.Usuario.adminSistema) segue = false;
				// No stored SYRIRIA balancete for the month means false, whatever silencioso or the
				// profile say.
				if(rs.getInt(1) == 0)
					return false;
				// The order matters. Silent runs return true before the bypass is consulted, and
				// an interactive run without the bypass shows an alert before returning true. In a
				// headless environment the alert is simply skipped.
				if (silencioso)
					return true;
				if (segue)
					return false;
				
				try{
					Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
				}catch (HeadlessException e) {}

				return true;

			}finally{
				rs.getStatement().close();
			}

		}catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

    /**
     * Main entry point, for one month (1-12), the closing month 13, or -1 for the whole exercise.
     * It refuses when a stored balancete or an open month blocks the run, deletes the journal and
     * ledger rows being rebuilt, and replays the passes. When interactive, it commits only if no
     * row failed and nothing was cancelled. It returns !erros, or false on any refusal or abort.
     */
    public boolean recontabilizar(Connection transacao, int mes, boolean acertoEmliquidacao) {

        // Unless Global's partner is the one named in this condition, a stored balancete stops
        // every non-administrator. haBalanceteArmazenadoMes is evaluated before the administrator
        // test, so its alert can appear even for an administrator, who then continues.
        if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem && haBalanceteArmazenadoMes(transacao, mes) && !Global.Usuario.adminSistema) {
            return false;
        }

        // Silent runs make their own check and record the reason in the scheduler text. Here
        // haBalanceteArmazenadoMes is true whenever a file is stored, because the silent flag
        // returns before the bypass is consulted.
        if (silencioso && haBalanceteArmazenadoMes(transacao, mes)) {
            retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
            return false;
        }

        // Interactive runs need the month to be closed in accounting. Month 13 skips this check,
        // while -1 passes the mes <= 12 test and is checked as given.
        if (!silencioso && mes <= 12 && !Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
            try {
                Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
            } catch (HeadlessException e) {
            }
            return false;
        }
        // Label for messages: the lower-case month name for months 1 to 12, otherwise
        // "encerramento".
        String mes_str = mes <= 12 ? Util.getNomeMes((byte) mes).toLowerCase() : "encerramento";

        if (!silencioso) {
            setStatus("Contabilizando " + mes_str);
            addLogItem("Recontabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
        } else {
            retornoAgendador.append("\n<br>Recontabilização do mês ").append(mes_str).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new Date()));
        }

        // erros is reset here, after the guards, so it reflects only the passes of this run.
        erros = false;
        try {
            // Each filter matches the table aliases of the pass it feeds. where_pi uses L for
            // receipt rows. where_inner is shared by recontabilizarCRE and recontabilizarLEO,
            // whose queries both alias the filtered table as E and the dated one as A. where_tre
            // checks the bank transfer's date, and where_trb accepts the organ as either origin or
            // destination. where_lrp carries only the organ, because recontabilizarLRP adds its
            // own year conditions.
            String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;
            String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;
            String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;
            String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);
            String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_rda = "\nWHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio;
            String where_eme = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(id_orgao) + " OR A.ID_DESTINO = " + Util.quotarStr(id_orgao) + ") AND A.ID_EXERCICIO = " + id_exercicio;
            String where_pi = "L.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND L.ID_EXERCICIO = " + id_exercicio;
            String where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_qco = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + id_exercicio;
            String where_cot = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
            String where_aditivo = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
            String where_estorno = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_ESTORNO) = " + id_exercicio;
            String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + id_exercicio;
            String where_pre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM a.DT_ADJUDICA) = " + id_exercicio;
            String where_qdd = "A.ID_TIPOCRED = 99\n"
                    + "\nAND A.ID_EXERCICIO = " + id_exercicio
                    + "\nAND A.ID_ORGAO = " + Util.quotarStr(id_orgao);

            // A specific month narrows every filter by its own date column. Journal and ledger
            // rows are matched by MES, and month 13 uses MES >= 13, so the deletion also covers
            // month 14. For -1 the filters keep the whole exercise.
            if (mes != -1) {
                where += " AND EXTRACT(MONTH FROM DATA) = " + mes;
                String mes_encerramento = mes == 13 ? " >= 13" : " = " + mes;
                where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + mes_encerramento;
                where_inner += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_tre += " and extract(month from tb.DATA) = " + mes;

                where_ree += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_pg += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_pgr += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_rdo += " AND EXTRACT(MONTH FROM a.DATA) = " + mes;
                where_rda += " AND EXTRACT(MONTH FROM r.DT_CANCELAMENTO) = " + mes;
                where_eme += " AND EXTRACT(MONTH FROM A.DT_RETENCAO) = " + mes;
                where_lrp += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_trb += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_pi += " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
                where_adi += " AND EXTRACT(MONTH FROM A.DT_TERMINO) = " + mes;
                where_qco += " AND EXTRACT(MONTH FROM A.DT_PREST) = " + mes;
                where_cot += " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
                where_aditivo += " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
                where_estorno += " AND EXTRACT(MONTH FROM E.DT_ESTORNO) = " + mes;
                where_reajuste += " AND EXTRACT(MONTH FROM E.DT_REAJUSTE) = " + mes;
                where_pre += " and extract(month from a.DT_ADJUDICA) = " + mes;
                where_elo += " and extract(month from a.DATA) = " + mes;
                where_qdd += "\nAND EXTRACT (MONTH FROM E.DATA) = " + mes;

            }

            // Labels the rotina entries "anual" or "mês N".
            String mes___ = mes == -1 ? "anual" : "mês " + mes;

            // The rotina log records an exclusion before the deletions and an insertion after
            // them, both labelled with the month or "anual".
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo,
                    OperacaoRotina.exclusao, null, null, "Contabilizacao2013");
            setStatus("Removendo contabilização anterior...");
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(true);
            }
            // Old entries are deleted before any pass writes, inside the same transaction, so a
            // rollback of the transaction restores them.
            String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
            stmt.executeUpdate(sql);

            stmt.close();
            // The annual run clears every journal row of the exercise. Months 1 and 12 also clear
            // the journal rows of months 13 and 14.
            if (mes == -1) {
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            } else if (mes == 1 || mes == 12) {
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            }
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo,
                    OperacaoRotina.insercao, null, null, "Contabilizacao2013");
            // Months 1 to 12 and the annual run replay the passes. For January, the opening, the
            // initial transfer and revenue forecasts and the initial expense fixing run first.
            // Confirming the dialog only lets the run continue: the opening steps sit in the else
            // branch and are skipped either way.
            if (mes <= 12) {
                if (mes == 1) {
                    if (!silencioso && !Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {
                        if (!Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?")) {
                            return false;
                        }
                    } else {
                        setStatus("Recontabilizando abertura do exercício...");
                        recontabilizarABE(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando Previsão de transferências Financeiras...");
                        recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando Previsão inicial da receita...");
                        recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando fixação inicial da despesa...");
                        recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);
                    }
                }

                // The passes run in this fixed order, each resetting the bar with its own count.
                // Forecasts and receipts come first, reservations precede empenhos, empenhos
                // precede liquidations, and liquidations precede payments and restos payments. A
                // pass that throws aborts the whole run into the catch below.
                setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
                recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);

                setStatus("Recontabilizando Alterações da Previsão da receita...");
                recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);

                setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");
                recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);

                setStatus("Recontabilizando receitas orçamentárias...");
                recontabilizarREO(transacao, where_pi, id_orgao, id_exercicio);

                setStatus("Recontabilizando receitas de retenções...");
                recontabilizarREP(transacao, where_pi, id_orgao, id_exercicio);

                setStatus("Recontabilizando receitas extra-orçamentárias...");
                recontabilizarREE(transacao, where_ree, id_orgao, id_exercicio);

                setStatus("Recontabilizando reserva dotação...");
                recontabilizarRDO(transacao, where_rdo, id_orgao, id_exercicio);

                setStatus("Recontabilizando cancelamento reserva dotação...");
                recontabilizarRDA(transacao, where_rda, id_orgao, id_exercicio);

                setStatus("Recontabilizando empenhos orçamentários...");
                recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando retenções extra-orçamentárias...");
                // EME receives where_ree as a second filter for its pass over budget-ficha
                // retentions; that filter dates rows by the empenho date instead of DT_RETENCAO.
                recontabilizarEME(transacao, where_eme, id_orgao, id_exercicio, where_ree);

                setStatus("Recontabilizando créditos adicionais...");
                recontabilizarCRE(transacao, where_inner, id_orgao, id_exercicio);

                setStatus("Recontabilizando QDD...");
                recontabilizarQDD(transacao, where_qdd, id_orgao, id_exercicio);

                setStatus("Recontabilizando pré liquidações...");
                recontabilizarELO(transacao, where_elo, id_orgao, id_exercicio);

                setStatus("Recontabilizando Transferência Educação...");
                recontabilizarTRE(transacao, where_tre, id_orgao, id_exercicio);

                setStatus("Recontabilizando liquidações orçamentárias...");
                recontabilizarLEO(transacao, where_inner, id_orgao, id_exercicio);

                setStatus("Recontabilizando liquidações de resto a pagar...");
                recontabilizarLRP(transacao, where_lrp, id_orgao, id_exercicio);

                setStatus("Recontabilizando pagamentos orçamentários...");
                recontabilizarPGO(transacao, where_pg, id_orgao, id_exercicio);

                setStatus("Recontabilizando pagamentos extra orçamentários...");
                recontabilizarPGE(transacao, where_pg, id_orgao, id_exercicio);

                setStatus("Recontabilizando pagamentos de resto a pagar...");
                recontabilizarPGR(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando transferências financeiras...");
                recontabilizarTRB(transacao, where_trb, id_orgao, id_exercicio);

                setStatus("Recontabilizando variações patrimoniais...");
                recontabilizarVAR(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando baixa de adiantamentos...");
                recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);

                setStatus("Recontabilizando quitação de convenios...");
                recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);

                setStatus("Recontabilizando assinatura de contratos...");
                recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, id_orgao, id_exercicio);

                setStatus("Recontabilizando baixa de pré empenho...");
                recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);

                if (!silencioso) {
                    setStatus("Parado");
                } else {
                    retornoAgendador.append("\n<br>Parado");
                }

                setStatus("");
                setProgress(0);
            }
            // December also closes the restos registrations, after the monthly passes.
            if (mes == 12) {
                setStatus("Transferindo restos a pagar inscritos...");
                recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
            }

            // Month 13 runs only the closing routines. These commit the transaction themselves,
            // before the final commit or rollback below.
            if (mes == 13) {
                setStatus("Recontabilizando encerramento...");
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(true);
                }
                recontabilizarEncerramento(transacao, acertoEmliquidacao);
                if (progressoInterface != null) {
                    progressoInterface.setIndeterminate(false);
                }
            }
            addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);

            // Interactive runs end the transaction here. A cancelled run rolls back but still
            // returns true when no row failed. Silent runs leave the decision to the caller.
            if (!silencioso) {
                showIfHided();
                if (erros || cancelado) {
                    transacao.rollback();
                } else {
                    transacao.commit();
                }
            }
            return !erros;
        } catch (Exception e) {
            // A pass that threw lands here. The run returns false without committing, and an
            // interactive run with exibirErro set shows the error dialog.
            e.printStackTrace();

            if (!silencioso && exibirErro) {
                showIfHided();
                try {
                    Util.erro("Falha durante a recontabilização.", e);
                } catch (HeadlessException e1) {
                }
            } else {
                e.printStackTrace();
            }
            return false;
        } finally {
            // The indeterminate state is always cleared; a silent run also disposes the progress
            // window.
            if (progressoInterface != null) {
                progressoInterface.setIndeterminate(false);
            }
            if (silencioso) {
                dispose();
            }
        }

    }

    private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + where;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(rs.getInt(1));
            }
            rs.getStatement().close();
            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + where;
            rs = transacao.createStatement().executeQuery(sql);
            while (rs.next() && !cancelado) {
                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = rs.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.tipo_evento = "CRE";
                lancto.evento = "CRE";
                lancto.valor = rs.getDouble("VALOR");
                lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
                lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = rs.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;

                try {
                    Contabilizacao2015.escriturarCredito(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }

                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
        
   
    private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio){
        where = " where " + where;
        try {
            String sql = "SELECT COUNT(*) \n" +
                        "FROM CONTABIL_CREDITO A\n" +
                        "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO \n" +
                        "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" + where;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            this.setProgress(0);
            if (progressoInterface != null)
                   progressoInterface.setMaximum(rs.getInt(1));
            rs.getStatement().close();
            
            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO \n" +
                        "FROM CONTABIL_CREDITO A\n" +
                        "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI " +
                        "AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
                        "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO" + where;
            
            rs = transacao.createStatement().executeQuery(sql);
            while (rs.next() && !cancelado) {    
                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = rs.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.valor = rs.getDouble("VALOR");

                if (lancto.valor < 0){
                    lancto.tipo_evento = "QDD";
                    lancto.evento = "QDD";
                } else {
                    lancto.tipo_evento = "QDA";
                    lancto.evento = "QDA";
                }

                lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
                lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = rs.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;
                try {
                    Contabilizacao2015.escriturarCredito(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        this.addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null)
                    setProgress(progressoInterface.getValue() + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial){
        // Rebuilds the forecasts of financial transfers. With inicial, the ESPECIE 'I' rows are
        // posted on January first. Otherwise the 'A' and 'E' rows of the given month are posted on
        // the first of that month, written without padding, for example "01/3/2015" for March.
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            this.setProgress(0);
            if (progressoInterface != null)
                   progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            if(!inicial){
                where_ += " and p.ESPECIE in ('A','E') and P.MES = " + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
            }else{
                where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;
            }
            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){
                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                // A NULL ESPECIE is treated as 'I' for the type char.
                char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);

                lancto.valor = qry.getDouble("VALOR");

                if(inicial)
                    lancto.data = "01/01/" + id_exercicio;
                else
                    lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;

                // The forecast date is the first day of MES_REFERENCIA, or of MES when
                // MES_REFERENCIA is 0 or NULL.
                if(qry.getInt("MES_REFERENCIA") == 0)
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
                else
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);

                // TIPO_TRANSFERE PTC or PTR combined with especie A or E gives PCA, PCE, PRA or
                // PRE. Initial rows and other transfer types keep TIPO_TRANSFERE itself as the
                // event.
                if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A'){
                   lancto.tipo_evento = "PCA";
                   lancto.evento = "PCA";
                } else if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E'){
                    lancto.tipo_evento = "PCE";
                    lancto.evento = "PCE";
                } else if(qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A'){
                    lancto.tipo_evento = "PRA";
                    lancto.evento = "PRA";
                } else if(qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E'){
                    lancto.tipo_evento = "PRE";
                    lancto.evento = "PRE";
                } else {
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                }
                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.previsao_especie = qry.getString("ESPECIE").trim();
                // The concessor is both the origin and the organ of the account; the recebedor is
                // the destination.
                lancto.id_origem = qry.getString("ID_CONCESSOR");
                lancto.id_destino = qry.getString("ID_RECEBEDOR");
                lancto.id_orgao_conta = lancto.id_origem;
                try {
                   Contabilizacao2015.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                   if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                        this.addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
           throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial){
        // Rebuilds the expense fixing. Initial rows (ESPECIE 'I') become FOD entries dated January
        // first; the month's other rows become PAD entries dated with their own DATA. The forecast
        // date is the first day of MES, formatted with the pattern "00", in the exercise.
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            this.setProgress(0);
            if (progressoInterface != null)
                   progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            if(!inicial){
                where_ +=  " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
                      "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
            }else{
                where_ += " and P.ESPECIE = 'I'";
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
                      "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
            }
            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){
                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                char tipo = qry.getString(1).charAt(0);
                lancto.valor = qry.getDouble(2);
                Date dt = qry.getDate("DATA");
                if(inicial)
                    lancto.data = "01/01/" + id_exercicio;
                else
                    lancto.data = Util.parseSqlToBrDate(dt);
                
                lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio);
                lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
                lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.id_ficha = qry.getInt(6);
                // Both exercise fields come from the ficha, so a forecast whose ficha is missing
                // from the left join gets exercise 0.
                lancto.id_exercicio_ficha = qry.getInt(9);
                lancto.id_exercicio = qry.getInt(9);
                lancto.previsao_especie = qry.getString(1).trim();
                try {
                   Contabilizacao2015.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                   if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                        this.addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
           throw new RuntimeException(e);
        }
    }
    
     private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial){
         // Rebuilds the revenue forecasts, leaving out rubricas starting 92 and, by SQL NULL
         // rules, rows without a rubrica. Initial rows (ESPECIE 'I') are dated January first, and
         // the month's 'A' and 'E' rows the first day of their MES.
         String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
                        "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\nleft join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
                        "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_ + "\nand substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            this.setProgress(0);
            if (progressoInterface != null)
                   progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            if(!inicial){
                where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = " + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA FROM CONTABIL_PREVISAO_RECEITA P\n" +
                      "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n" +
                      "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                      "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
                      "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
            }else{
                where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA  FROM CONTABIL_PREVISAO_RECEITA P\n" +
                      "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
                      "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                      "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
                      "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
            }

            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado) {
                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                String tipo = qry.getString(1);
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_aplicacao = qry.getString(7);
                
                // valor_restituicao stays 0 here, so the posted value is the forecast's VALOR.
                double valor_restituicao = 0;
                              
                if(inicial)
                    lancto.data = "01/01/" + id_exercicio;
                else
                    lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;

                if(qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E'){
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                }else if(qry.getString(1).charAt(0) == 'A'){
                    lancto.tipo_evento = "PAR";
                    lancto.evento = "PAR";
                }
                
                lancto.valor = qry.getDouble(2) - valor_restituicao;
                lancto.id_lancto = qry.getInt(5);
                lancto.id_ficha = qry.getInt(6);
                lancto.previsao_especie = qry.getString(1).trim();
                lancto.id_rubrica = qry.getString("ID_RUBRICA");
                // Initial forecasts take their date from MES; the others take it from
                // MES_REFERENCIA.
                if(inicial)
                   lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
                else    
                   lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio); 
                if (lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
                    lancto.tipo_evento = "PRR";
                    lancto.evento = "PRR";
                } else {
                    if(lancto.id_rubrica.substring(0, 2).equals("91")){
                        lancto.tipo_evento = "RRP";
                        lancto.evento = "RRP";
                    }else if(lancto.id_rubrica.substring(0, 2).equals("92")){
                        lancto.tipo_evento = "PRS";
                        lancto.evento = "PRS";
                    }
                }
                
                try {
                   Contabilizacao2015.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                   if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                        this.addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
           throw new RuntimeException(e);
        }
    }
     
    private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes){
        // Returns the negated sum of the month's forecasts on 92 rubricas that share the first
        // eight characters of id_receita and the aplicação, within Global.Orgao.id and the field
        // exercise. A receita code shorter than eight characters throws.
        String sql = "select sum(p.VALOR)\n" +
                     "from CONTABIL_PREVISAO_RECEITA p\n" +
                     "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
                     "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                     "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
                     "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
                     "where substring(ru.ID_RECEITA from 1 for 2) = '92' \n" +
                     "and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n" +
                     "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n" +
                     "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
                     "and p.MES = " + mes +"\n" + 
                     "and p.ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();            
            return qry.getDouble(1)*-1;
        }catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;

        try {
            String sql = "select count(*) from CONTABIL_RESERVA a \n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * (-1D) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");

                try {
                    Contabilizacao2015.escriturarReserva(transacao, lancto, false);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }

                    erros = true;
                }
            }

            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio) {

        try {
            String sql = "select COUNT(*) \n"
                    + "from CONTABIL_RESERVA R\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n"
                    + "AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "select R.ID_RESERVA, R.ID_FICHA, R.ID_EXERCICIO, R.DATA, R.VALOR, \n"
                    + "FH.ID_APLICACAO as ID_RECURSO, R.ID_PROCESSO, R.DT_CANCELAMENTO,\n"
                    + "R.DT_ADJUDICA \n"
                    + "FROM CONTABIL_RESERVA R\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA \n"
                    + "AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.ID_ORGAO = R.ID_ORGAO" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDA";
                lancto.evento = "RDA";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.dt_previsao = qry.getDate(8);
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * (-1D) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");

                try {
                    Contabilizacao2015.escriturarReserva(transacao, lancto, false);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }

                    erros = true;
                }
            }

            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;

        try {
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // DISTINCT removes repeated rows, such as those that several reservations sharing an
            // ID_PROCESSO would produce through the left join.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n"
                    + "(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n"
                    + "         AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n"
                    + "         AND EA.ID_ORGAO = A.ID_ORGAO \n"
                    + "         AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + "left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n"
                    + "left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO " + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Values are posted as absolute amounts, so -100 gives 100.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * (-1D) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.dt_previsao = qry.getDate("DT_REF");

                try {
                    Contabilizacao2015.escriturarEmpenho(transacao, lancto, false );

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Or\u00e7ament\u00e1rio", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }

                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio, String where_) {

        where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;

        try {
            String sql = "select count(*) \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * (-1D) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                // With an origin empenho, the retention is tied to the budget: the register,
                // ficha, exercise, expense code and aplicação come from the origin, and id_origem
                // is "S". These lookups run outside the per-row try, so a missing aplicação ends
                // the pass.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    int out[] = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_despesa = getDespesa(transacao, out[2]);
                    String rec[] = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_recurso = rec[1].substring(0, 2) + "000000";
                    lancto.id_aplicacao = rec[1];

                } else {
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }

                // A missing date, or a budget-type retention without an origin empenho, is logged,
                // and the row is still escriturated.
                if (lancto.data == null) {
                    addLogItem("Empenho Extra", "Empenho sem data de reten\u00e7\u00e3o", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }

                if (lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O")) {
                    addLogItem("Empenho Extra", "Lan\u00e7amento extra n\u00e3o tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }

                try {
                    Contabilizacao2015.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }

                    erros = true;
                }
            }
            qry.getStatement().close();

            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n"
                    + "and r.tipo_ficha = 'O' and a.id_origem_extra is null\n"
                    + "and " + where_ ;
            // Second pass: budget-ficha retentions (r.tipo_ficha 'O') without an origin empenho,
            // which the first pass could only log. They keep their own register and extra ficha.
            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * (-1D) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");


                try {
                    Contabilizacao2015.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }

                    erros = true;
                }
            }

            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void recontabilizarEPA(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE (a.OUTROS = 'N' or a.OUTROS is null) and a.VALOR <> a.VL_ADJUDICA AND " + where;

        try {
            String sql = "select count(*) \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(8) - qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");

                try {
                    Contabilizacao2015.escriturarBaixaPreEmpenho(transacao, lancto);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Baixa Pr\u00e9 Empenho ", e.getMessage(), "Id. Empenho: " + lancto.id_lancto, TipoItemLog.Critico);
                    }

                    erros = true;
                }
            }

            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where " + where;

		try {
			String sql = "select count(*) \n" +
			"from CONTABIL_TRANSF_DESCENDIAL a\n" +
			"inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE " + where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();
			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			sql = "select a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, \n" +
			"tb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA \n" +
			"from CONTABIL_TRANSF_DESCENDIAL a\n" +
			"inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE \n" +
			"inner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" +
			"inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA" + where;

			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
				lancto.tipo_evento = "TRE";
				lancto.evento = "TRE";
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.dt_previsao = qry.getDate("DT_LANCTO");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
				lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
				lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
				lancto.id_orgao_conta = qry.getString("ID_ORIGEM");
				lancto.id_conta = qry.getInt("ID_CONTA_ORIGEM");
				lancto.id_origem = qry.getString("ID_ORIGEM");
				lancto.id_destino = qry.getString("ID_DESTINO");
				lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
				lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

				try {
					Contabilizacao2015.escriturarEducacao(transacao, lancto);

					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Transferencia Educacao ", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}

					erros = true;

				}
			}

			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND " + where;

		try {
			String sql = "select count(*) from CONTABIL_PRELIQUIDACAO A\n" +
			"inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();
			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			sql = "select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n" +
			"D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO\n" +
			"from CONTABIL_PRELIQUIDACAO A\n" +
			"inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
			"inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
			"inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO\n" + where;

			qry.getStatement().close();

			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

				if (qry.getDouble("VALOR") > 0) {
					if (qry.getInt("ID_EXERCICIO") == Global.exercicio) {
						lancto.tipo_evento = "ELO";
						lancto.evento = "ELO";
					}
					else {
						lancto.tipo_evento = "ELR";
						lancto.evento = "ELR";
					}
				}
				else {
					if (qry.getInt("ID_EXERCICIO") == Global.exercicio)
						lancto.evento = "ELO";
					else
						lancto.evento = "ELR";

					lancto.tipo_evento = "ELA";
				}
				
				lancto.adiantamento = qry.getString("ADIANTAMENTO");
				lancto.valor = qry.getDouble(5);
				lancto.id_lancto = qry.getInt(1);
				lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
				lancto.id_ficha = qry.getInt(3);
				lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_regdespesa = qry.getInt("ID_SUBELEMENTO");
				lancto.id_rubrica = qry.getString("ID_DESPESA");
				lancto.id_despesa = qry.getString("ID_DESPESA");
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
				lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
				lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
				lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO13");
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				// Here the resource pads with seven zeros, so "0711000" gives "070000000".
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				// id_detalhe is assigned twice; escriturarPreLiquidacao receives the empenho
				// number, which is set last.
				lancto.id_detalhe = qry.getInt("ID_EMPENHO");

				try {
					Contabilizacao2015.escriturarPreLiquidacao(transacao, lancto, false, Global.exercicio);

				} catch (Exception e) {
					e.printStackTrace();

					if (exibirErro) {
						addLogItem("Pré Liquidação", e.getMessage(), "Id.: " + lancto.id_lancto + " Emp.: " + lancto.id_detalhe, TipoItemLog.Critico);
					}
					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);

			}

			qry.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();

			throw new RuntimeException(e);
		}
	}

	private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;

		try {
			String sql = "select count(*) from CONTABIL_LIQUIDACAO A\n" +
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
			"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
			where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();
			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n" +
			"D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.NUMERO, a.VENCIMENTO\n" +
			"FROM CONTABIL_LIQUIDACAO A\n" +
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
			"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
			"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" + where;

			qry.getStatement().close();

			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

				// estaPreLiquidado looks up the empenho number in the current exercise and counts
				// only pre-liquidations not marked IMPRESSO 'L'.
				if (!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), id_exercicio)) {
					if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
						lancto.tipo_evento = "LOA";
					else
						lancto.tipo_evento = "LEO";

					lancto.evento = "LEO";
				}
				else {
					if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
						lancto.tipo_evento = "PLA";
					else
						lancto.tipo_evento = "PLO";

					lancto.evento = "PLO";
				}
				
				lancto.adiantamento = qry.getString("ADIANTAMENTO");
				lancto.valor = qry.getDouble(5);
				lancto.id_lancto = qry.getInt(1);
				lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
				lancto.dt_previsao = qry.getDate("VENCIMENTO");
				lancto.id_ficha = qry.getInt(3);
				lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_regdespesa = qry.getInt("ID_SUBELEMENTO");
				lancto.id_despesa = qry.getString("ID_DESPESA");
				lancto.id_rubrica = qry.getString("ID_DESPESA");
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
				lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
				lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
				lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO13");
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.id_detalhe = qry.getInt("ID_EMPENHO");

				try {
					Contabilizacao2015.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
				} catch (Exception e) {
					e.printStackTrace();

					if (exibirErro) {
						addLogItem("Liquidação", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);

			}

			qry.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();

			throw new RuntimeException(e);
		}
	}

	private void recontabilizarPGO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;

		try {
			String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
			"INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
			where;

			ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();
			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			sql = "SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO, A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, fh.ID_EXERCICIO, E.ID_EMPENHO, e.NUMERO, E.ID_EXERCICIO as ano\n" +
			"FROM CONTABIL_PAGAMENTO A\n" +
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
			"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
			"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
			"LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" + where;

			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

				if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
					lancto.tipo_evento = "POA";
				else
					lancto.tipo_evento = "PGO";

				lancto.valor = qry.getDouble(5);
				lancto.id_lancto = qry.getInt("ID_PAGTO");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
				lancto.id_despesa = qry.getString("ID_DESPESA");
				lancto.id_orgao = id_orgao;
				lancto.evento = "PGO";
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				lancto.convenio = qry.getString("TIPO_FORNECEDOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
				lancto.id_orgao = id_orgao;
				lancto.documento = qry.getString("DOCUMENTO");
				lancto.historico = qry.getString("HISTORICO");
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) +  "0000000";
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.adiantamento = qry.getString("ADIANTAMENTO");
				// MATERIAL counts as true only when it is exactly "S".
				lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

				Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)));

				if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA"))))
					lancto.dt_previsao = data_liquidacao;
				else
					lancto.dt_previsao = qry.getDate("DATA");
				
				if (lancto.adiantamento == null)
					lancto.adiantamento = "N";
				
				try {
					Contabilizacao2015.escriturarPagamento(transacao, lancto, false);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Pagamento Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros = true;

					e.printStackTrace();
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);

			}

			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
  
  private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
    try {
      String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                 + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                 + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface!=null)
        progressoInterface.setMaximum(qry.getInt(1));
      qry.getStatement().close();
      
      // When the record has no ID_ORIGEM_EXTRA, the subquery borrows it from the NUMERO 0 EME
      // record of the same empenho, exercise and organ.
      sql = 
          "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n"
        + "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select ee.ID_ORIGEM_EXTRA \n"
        + "                from CONTABIL_EMPENHO ee \n"
        + "                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n"
        + "                and ee.ID_EMPENHO = e.ID_EMPENHO \n"
        + "                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n"
        + "                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA "
        + ", "
        + " E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO FROM CONTABIL_PAGAMENTO A\n"
        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
        + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
        + where
        + " ORDER BY A.DATA";
      qry = transacao.createStatement().executeQuery(sql);
      while (qry.next() && !cancelado) {
        Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
        if (qry.getString(7).equals("S") || qry.getString(7).equals("A")) {
          lancto.tipo_evento = "PEA";
        }
        else
          lancto.tipo_evento = "PGE";

        lancto.valor = qry.getDouble("VALOR");
        lancto.id_lancto = qry.getInt("ID_PAGTO");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
        lancto.id_orgao = id_orgao;
        
        lancto.id_convenio = qry.getString("ID_CONVENIO");
        
        lancto.id_exercicio = id_exercicio;
        lancto.id_orgao = id_orgao;
        lancto.id_orgao_conta = id_orgao;
        lancto.documento = qry.getString("DOCUMENTO");
        lancto.historico = qry.getString("HISTORICO");
        lancto.id_conta = qry.getInt("ID_CONTA");
        lancto.id_regplano = qry.getInt("ID_REGPLANO");
        // id_rubrica holds the value Funcao.getPlanoConta returns for the ficha extra's plan
        // register.
        lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);
        
        lancto.id_origem = "N";
        // id_plano_origem carries the payment's own empenho register, even when id_regempenho is
        // later replaced by the origin.
        lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
        // The payment's own resource takes precedence over the ficha extra's. The resource pads
        // the first two characters with seven zeros. When the payment has no resource and the
        // ficha's is null, this throws outside the try.
        if (qry.getString("RECURSO_PAGTO") != null) {
          lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2) + "0000000";
          lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
        } else {
          lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
          lancto.id_aplicacao = qry.getString("ID_RECURSO");
        }
        
        if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
          lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
          lancto.id_origem = "S";

          int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
          lancto.id_ficha = out[0];
          // An origin empenho without a ficha falls back to the plain PEE path. A missing
          // aplicação is logged when exibirErro is set and counted as an error, but the row is
          // still escriturated with the resource set above.
          if (lancto.id_ficha > 0) {
            lancto.id_exercicio_ficha = out[1];
            lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
            lancto.id_despesa = getDespesa(transacao, out[2]);
            lancto.evento = "PGE";
            
            String rec[] = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
            if (rec != null && rec.length > 0) {
              if (rec[1] != null) {
                lancto.id_recurso = rec[1].substring(0, 2) + "0000000";
                lancto.id_aplicacao = rec[1];
              } else {
                if (exibirErro)
                  addLogItem("Pagamento Extra-Orçamentario", "", "recurso não encontrado ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
                
                erros = true;
              }
            }
          }
          else {
            lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            lancto.evento = "PEE";
            lancto.id_exercicio_ficha = lancto.id_exercicio;
            lancto.id_ficha = qry.getInt("ID_EXTRA");
            lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
          }
        } else {
          lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
          lancto.evento = "PEE";
          lancto.id_exercicio_ficha = lancto.id_exercicio;
          lancto.id_ficha = qry.getInt("ID_EXTRA");
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        }

        lancto.id_contrato = qry.getString("ID_CONTRATO");
        try {
          Contabilizacao2015.escriturarPagamento(transacao, lancto, false);
        } catch (Exception e) {
          e.printStackTrace();
          if (exibirErro)
            addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
          
          erros = true;
        }
        if (progressoInterface != null)
          setProgress(progressoInterface.getValue() + 1);
      }
      qry.getStatement().close();
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }
  
  private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE EXTRACT(YEAR FROM A.DATA) = " + id_exercicio + " AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
    try {
      String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
                 + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                 + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"
                 + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface!=null)
        progressoInterface.setMaximum(qry.getInt(1));
      qry.getStatement().close();
      
      sql = 
          "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n"
        + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO, p.ID_PLANO, a.VENCIMENTO\n"
        + "FROM CONTABIL_LIQUIDACAO A\n"
        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
        + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n"
        + where;
      qry = transacao.createStatement().executeQuery(sql);
      while (qry.next() && !cancelado) {
        Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
        if(!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
          if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
            lancto.tipo_evento = "LRA";
          }
          else
            lancto.tipo_evento = "LRP";            
          
          boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));
          if(processado)
            lancto.evento = "LRP";
          else
            lancto.evento = "LRN";
        } else {
          if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
            lancto.tipo_evento = "PRA";
          }
          else
            lancto.tipo_evento = "PLR";
          lancto.evento = "PLR";
        }
        lancto.valor = qry.getDouble("VALOR");
        lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.id_ficha = qry.getInt("ID_FICHA");
        lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
        lancto.id_regplano = qry.getInt("ID_REGPLANO");
        lancto.id_exercicio = id_exercicio;
        lancto.id_despesa = qry.getString("ID_DESPESA");
        // The expense register is carried into the current exercise. A missing level-6 match
        // throws outside the per-row try and ends the pass.
        lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"));
        lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
        lancto.id_orgao = id_orgao;
        lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
        lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
        lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
        
        // For exercise 2013, the expense counterpart is used directly. Later exercises map its
        // plan code to the restos account of Global.exercicio through Funcao.getContaResto.
        if(id_exercicio == 2013)
          lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
        else
          lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"), Global.exercicio);
        
        lancto.dt_previsao = qry.getDate("VENCIMENTO");

        lancto.id_detalhe = qry.getInt("ID_DETALHE");
        lancto.id_aplicacao = qry.getString("ID_RECURSO");
        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        // id_detalhe ends up as the empenho number, replacing the ID_DETALHE read above.
        lancto.id_detalhe = qry.getInt("ID_EMPENHO");
        lancto.id_rubrica = qry.getString("ID_DESPESA");
        try {
          Contabilizacao2015.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
        } catch (Exception e) {
          e.printStackTrace();
          if (exibirErro)
            addLogItem("Liquidação de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
          
          erros = true;
        }
        if (progressoInterface != null)
          setProgress(progressoInterface.getValue() + 1);
      }
      qry.getStatement().close();
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }
  
  private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE " + where;
    try {
      String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n"
                 + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface!=null)
        progressoInterface.setMaximum(qry.getInt(1));
      
      qry.getStatement().close();
      
      sql = 
          "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n"
        + "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n"
        + "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n"
        + where;
      qry = transacao.createStatement().executeQuery(sql);
      while (qry.next() && !cancelado) {
        Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
        lancto.id_lancto = qry.getInt("ID_TRANSFERE");
        lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
        lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.historico = qry.getString("HISTORICO");
        lancto.tipo_evento = "TRB";
        // For the partner named in this condition, the stored transfer type is translated by
        // tipoTransferencia; for others, the stored type is used as the event as it is. The
        // translation throws on unknown codes outside the try, ending the pass.
        if(Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem)
          lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
        else
          lancto.evento = qry.getString("ID_TIPO");
        lancto.valor = qry.getDouble("VALOR");
        lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
        lancto.id_destino = qry.getString("ID_DESTINO");
        lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
        lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
        lancto.id_orgao = id_orgao;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_exercicio = id_exercicio;
        lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000";
        lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
        lancto.incorporar = qry.getString("DUODECIMO");
        lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
        lancto.id_receita = qry.getString("ID_RECEITA");
        lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";
        
        try {
          Contabilizacao2015.escriturarTransferencia(transacao, lancto, false);
        } catch (Exception e) {
          if (exibirErro)
            addLogItem("Transferência Financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
          
          erros = true;
        }
        if (progressoInterface != null)
          setProgress(progressoInterface.getValue() + 1);
      }
      qry.getStatement().close();
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }
  
  // Converte o tipo de transferência do parceiro no código de evento
  private String tipoTransferencia(String tipo) {
    String evento;
    // Pairs of codes share an event: 0 and 9 give "1", 1 and 8 give "2", and 2 and 3 give "3",
    // while 4 to 7 keep their own number. So "8" becomes "2". A null or non-numeric code throws
    // NumberFormatException, and an unlisted number throws the RuntimeException.
    switch(Integer.parseInt(tipo)){
      case 0: case 9: evento = "1"; break;
      case 1: case 8: evento = "2"; break;
      case 2: case 3: evento = "3"; break;
      case 4: evento = "4"; break;
      case 5: evento = "5"; break;
      case 6: evento = "6"; break;
      case 7: evento = "7"; break;
      default: throw new RuntimeException("Tipo de lançamento desconhecido.");
    }
    return evento;
  }
  
  private void recontabilizarEncerramento(Connection transacao, boolean acertoEmliquidacao) throws SQLException {
    // Runs closing month 13 and then month 14, then commits at once, so the closing work is
    // committed before recontabilizar reaches its own commit or rollback.
    ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
    ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
    
    transacao.commit();
  }

    private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;

        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n"
                    + "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, "
                    + "E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, "
                    + "E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO\n"
                    + "FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                // Looks up the register's liquidations for each payment, ordered by id; only the
                // first row is read.
                String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO "
                        + "from CONTABIL_LIQUIDACAO L\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                        + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n"
                        + "where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO")+" order by l.ID_LIQUIDACAO asc";

                ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);

                // ANULACAO 'S' or 'A' marks an annulment, typed PRA.
                if (qry.getString("ANULACAO").equals("S") || qry.getString("ANULACAO").equals("A")) {
                    lancto.tipo_evento = "PRA";
                } else {
                    lancto.tipo_evento = "PGR";
                }

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_PAGTO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                lancto.id_orgao = id_orgao ;

                // Restos payments pass their value, so getDataLiquidacao can pick the liquidation
                // with the same amount, falling back to the opening payment date.
                Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"),qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"),lancto.tipo_evento, Util.getMes(qry.getDate(4)),lancto.valor);
           
                if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao;
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                }

                boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"),qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"));

                if (processado) {
                    lancto.evento = "PGR";
                } else {
                    lancto.evento = "PRN";
                }

                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.convenio = qry.getString("TIPO_FORNECEDOR");

                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.id_orgao = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                // Up to 2013, the counterpart register is used as it is. For later exercises, the
                // plan code is mapped through Funcao.getContaResto, and a missing plan code is
                // logged before that call. A register with no liquidation is only printed, leaving
                // these fields unset.
                if(qry_l.next()){
                    if(id_exercicio<=2013){
                        lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
                    }else{
                        if(qry_l.getString("ID_PLANO") == null){
                            addLogItem("Problema na liquidação do resto a pagar","Id do empenho: "+qry.getInt("ID_REGEMPENHO"),TipoItemLog.Critico);
                        }
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
                    }

                    lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
                    lancto.id_rubrica = qry_l.getString("ID_PLANO");
                }else{
                    System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): "+qry.getString("ID_REGEMPENHO"));
                }

                qry_l.getStatement().close();

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");               

                try {
                    Contabilizacao2015.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros= true;
                    e.printStackTrace();
                    
                }

                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }

            qry.getStatement().close();           
            
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE " + where;

        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();
            setProgress(0);

            sql = "SELECT DISTINCT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, coalesce( a.ID_REGPLANO,da.id_contrapartida_resto) as ID_REGPLANO, \n"
                    + "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n"
                    + "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n"
                    + "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n"
                    + "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA, a.DT_REFERENCIA2, EV.estorno \n\n"
                    + "FROM CONTABIL_VARIACAO A\n\n"
                    + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <" + Global.exercicio +"\n\n"
                    + "LEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FDO on FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO\n\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n"
                    + "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n"
                    + "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_DESPESA DA ON DA.ID_DESPESA = DD.ID_DESPESA AND DA.id_exercicio = DD.id_exercicio\n"
                    + "INNER JOIN contabil_evento EV ON EV.id_ficha = A.id_ficha and EV.id_exercicio = A.id_exercicio\n" + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                try {
                    Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

                    lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                    lancto.id_exercicio = id_exercicio;
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_lancto = qry.getInt("ID_VARIACAO");
                    lancto.id_orgao = id_orgao;
                    lancto.tipo_evento = "VAR";
                    lancto.evento = "VAR";

                    if (qry.getString("ID_CONVENIO") != null) {
                        if (qry.getString("ID_CONVENIO").equals("00082011")) {
                            System.out.println("");
                        }
                    }

                    lancto.valor = qry.getDouble("VALOR");
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                    lancto.id_contrato = qry.getString("ID_CONTRATO");
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    lancto.dt_previsao = qry.getDate("DT_REFERENCIA");

                    if (qry.getString("ID_DESPESA") != null) {
                        // Only the first eight characters of the expense code are kept;
                        // getRegPlano later matches expenses by this prefix.
                        lancto.id_despesa = qry.getString("ID_DESPESA").substring(0, 8);
                    }

                    // A receita supplies the plan register first; a positive ID_REGPLANO below
                    // overrides it.
                    if (lancto.id_receita != null) {
                        lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
                    }

                    // The variation's own ID_RECURSO takes precedence, and its resource is the
                    // first two characters plus seven zeros. The ficha fallback takes both values
                    // from the ficha as stored.
                    if (qry.getString("ID_APLICA_VAR") != null) {
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
                    } else {
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                        lancto.id_recurso = qry.getString("ID_RECURSO");
                    }

                    // With a ficha exercise, the plan code is looked up again in Global.exercicio,
                    // and the original register is kept when that lookup returns -1. A ficha from
                    // an earlier exercise then replaces the value with the counterpart of the
                    // first level-6 expense matching the prefix, or 0. Without a ficha exercise,
                    // the register is used unchanged.
                    if (qry.getInt("ID_REGPLANO") > 0) {
                        if (qry.getInt("ID_EXERCICIO_FICHA") > 0) {
                            String id_plano = Funcao.getPlanoConta(transacao, qry.getInt("ID_REGPLANO"));
                            int id_reg_ano = Funcao.getIdPlanoConta(transacao, id_plano, Global.exercicio);

                            lancto.aplicacao_liquidacao = id_reg_ano;

                            if (id_reg_ano == -1) {
                                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                            }

                            if (qry.getInt("ID_EXERCICIO_FICHA") < Global.exercicio) {
                                id_reg_ano = getRegPlano(transacao, Global.exercicio, lancto.id_despesa);
                                lancto.aplicacao_liquidacao = id_reg_ano;
                            }
                        } else {
                            lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                        }
                    }

                    // getObject tells NULL apart from 0. Without a resolved register, a positive
                    // ID_EMPENHO is searched as EMR or EMO by year, then retried as EMO through
                    // the 894310000 rule of getId_regempenhoABE. The result replaces the register,
                    // ficha exercise, ficha and supplier.
                    if (qry.getObject("ID_REGEMPENHO") != null) {
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    } else {
                        if (qry.getInt("ID_EMPENHO") > 0) {

                            int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "");

                            if (out[0] == 0) {
                                out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "894310000");
                            }

                            lancto.id_regempenho = out[0];
                            lancto.id_exercicio_ficha = out[1];
                            lancto.id_ficha = out[2];
                            lancto.id_fornecedor = out[3];
                        }
                    }
                    Contabilizacao2015.escriturarVariacao(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Variação Patrimonial", e.getMessage(), "Id.: " + qry.getInt(1), TipoItemLog.Critico);
                    }
                    erros =true;
                }

                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();            

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }   
    
  
    private int getPlanoContaReceita(Connection transacao, String id_receita) {

        // Returns the plan register of the level-6 receita with the given code in
        // Global.exercicio, or 0 when none exists; the inner join also requires the plan row to
        // exist.
        int out = 0;

        String sql = "select r.ID_REGPLANO \n"
                + "from CONTABIL_RECEITA r \n"
                + "inner join contabil_plano_conta p on p.id_regplano = r.id_regplano\n"
                + "where r.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and r.NIVEL = 6 \n"
                + "and r.ID_RECEITA = " + Util.quotarStr(id_receita);

        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                out = rs.getInt(1);
                rs.getStatement().close();
            }
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setRetornoAgendador(StringBuilder retornoAgendador) {
        // Keeps the caller's builder itself, so text appended during the run is visible through
        // the caller's own reference.
        this.retornoAgendador = retornoAgendador;
    }

    @Override
    public StringBuilder getRetornoAgendador() {
        return retornoAgendador;
    }

    /**
     * For each diary row of the exercise and month, deletes every row equal to it in DATA,
     * HISTORICO, ID_CONTA, ID_EXERCICIO, ID_LANCTO, ID_ORGAO, MES, TIPO and VALOR but the first.
     */
    public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
        // Runs over the whole month of the exercise, with no organ filter. The outer DISTINCT
        // spans many columns, but the inner match uses only nine, so several outer rows can lead
        // to the same group. After the first pass over a group only one row remains, and later
        // passes delete nothing. Three identical rows keep the first ID_DIARIO returned, in no
        // fixed order, and delete the other two.
        ResultSet rs = null;
        try {
            String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n"
                    + "d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n"
                    + "d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n"
                    + "d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n"
                    + "from CONTABIL_DIARIO d\n"
                    + "where D.ID_EXERCICIO = " + exercicio + " and D.MES = " + mes + "\n";
            rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                // A NULL DATA, HISTORICO, ID_ORGAO or TIPO becomes "= null", which matches nothing
                // in SQL, and a NULL ID_CONTA reads as 0, which does not match it either. Such
                // rows are never deleted here.
                sql = "select ID_DIARIO FROM CONTABIL_DIARIO d\n"
                        + "WHERE d.DATA = " + ((rs.getDate(1) != null) ? Util.quotarStr(rs.getDate(1)) : "null") + "\n"
                        + "and d.HISTORICO = " + ((rs.getString(4) != null) ? Util.quotarStr(rs.getString(4)) : "null") + "\n"
                        + "and d.ID_CONTA = " + rs.getInt(6) + "\n"
                        + "and d.ID_EXERCICIO = " + rs.getInt(15) + "\n"
                        + "and d.ID_LANCTO = " + rs.getInt(19) + "\n"
                        + "and d.ID_ORGAO = " + ((rs.getString(20) != null) ? Util.quotarStr(rs.getString(20)) : "null") + "\n"
                        + "and d.MES = " + rs.getInt(26) + "\n"
                        + "and d.TIPO = " + ((rs.getString(28) != null) ? Util.quotarStr(rs.getString(28)) : "null") + "\n"
                        + "and d.VALOR = " + rs.getDouble(29);
                ResultSet rs2 = c.createStatement().executeQuery(sql);
                Statement stmt = c.createStatement();
                boolean primeiro = true;
                while (rs2.next()) {
                    if (primeiro) {
                        primeiro = false;
                        continue;
                    }
                    sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_DIARIO = " + rs2.getInt(1);
                    stmt = c.createStatement();
                    stmt.executeUpdate(sql);
                    stmt.close();
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao Deletar Previsao", ex);
        } finally {
            // Commits whatever was deleted, even after a failure in the loop.
            try {
                rs.getStatement().close();
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao Deletar Previsao", ex);
            }
        }
    }
}
