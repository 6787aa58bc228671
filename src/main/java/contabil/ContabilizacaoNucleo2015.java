package contabil;
import componente.Util;

import comum.Contabilizacao2015;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class ContabilizacaoNucleo2015 extends ContabilizacaoNucleoAbstrato
{

    /**
     * Progress and log callbacks. Every use goes through a null-checked wrapper, so a null
     * interface runs the job without feedback.
     */
    public interface ProgressoInterface
    {
        public void setMaximum(int maximo);
        public int getValue();
        public void setIndeterminate(boolean indeterminado);
        public void addLogItem(String titulo, String mensagem, TipoItemLog tipo);
        public void addLogItem(Object item, String titulo, String mensagem, TipoItemLog tipo);
        public void setAndamento(String andamento);
        public void showIfHided();
        public void dispose();
        public void setProgress(int value);
    }

    private int id_exercicio;
    private String id_orgao;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean silencioso;
    private boolean erros;
    private ProgressoInterface progressoInterface;
    private String id_recurso;
    private StringBuilder retornoAgendador;

    /**
     * cancelado is copied once here, and the loops stop only when this field is true.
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
        // Delegates to the three-argument overload with false.
        return recontabilizar(transacao, mes, false);
    }

    private void addLogItem(String titulo, String message, TipoItemLog tipoItemLog)
    {
        if (progressoInterface != null)
        {
            progressoInterface.addLogItem(titulo, message, tipoItemLog);
        }
    }

    private void setProgress(int progresso)
    {
        if (progressoInterface != null)
        {
            progressoInterface.setProgress(progresso);
        }
    }

    /**
     * Appends to retornoAgendador only when a progress interface exists and the buffer is set.
     * Entries are separated by "\n<br>", so they read as lines in both plain text and HTML.
     */
    private void addLogItem(Object item, String titulo, String message, TipoItemLog tipoItemLog)
    {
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

    /**
     * Unlike addLogItem, this appends to retornoAgendador even when there is no progress
     * interface.
     */
    private void setStatus(String status)
    {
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
        if (progressoInterface != null)
        {
            progressoInterface.dispose();
        }
    }

    /**
     * Rebuilds the opening entries of one exercise and body. The month-0 ledger rows and the 'ABE'
     * journal rows are deleted first, so a rerun replaces the opening entries instead of adding to
     * them. The where parameter is not read. Any exception leaves the method wrapped in a
     * RuntimeException.
     */
    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio)
    {
        try
        {
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = "+id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
            Statement stmt;

            stmt = transacao.createStatement();
            stmt.executeUpdate(sql);


            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = "+id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);

            stmt.close();

            String where_ = "WHERE A.ID_EXERCICIO = "+id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);

            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
            // The opening-row count sets the progress maximum, and each processed row then adds 1.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null)
            {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA " +
                  "FROM CONTABIL_ABERTURA A " +
                  "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO " +
                  "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO " +
                  "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "+ where_;


            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);
            // Stops early when cancelado is set. Rows not yet read are left without entries.
            while (qry.next() && !cancelado)
            {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                // Opening entries are dated on the first day of the exercise.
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

                // The source is chosen by priority: conta, then ficha, then receita, then
                // convenio, then the opening row's own recurso. Only the first match fills its
                // fields.
                if(qry.getInt("ID_CONTA")>0)
                {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    // The recurso is the first two characters of the conta's recurso followed by
                    // "0000", e.g. "010012" gives "010000". The conta's recurso must be non-null
                    // and at least two characters long.
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                }
                else if(qry.getInt("ID_FICHA")>0)
                {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");

                    // Prefers the aplicacao on the opening row and falls back to the ficha's, but
                    // only when the ficha's aplicacao is non-blank. Otherwise a critical log is
                    // written and the entry is still escriturated without a recurso.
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


                // Empenho data overrides the ficha, ficha exercise and fornecedor set above. If
                // the empenho is not found, these become 0.
                if(qry.getInt("ID_EMPENHO") > 0)
                {
                    String tipo_empenho = "EMO";
                    int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO") );
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                    lancto.id_fornecedor = out[3];

                    // The empenho's recurso and aplicacao replace the earlier values only where
                    // they are non-null.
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


                // Only errors from escrituration and the restos transfer are caught per row. The
                // loop logs them (when exibirErro is set), sets erros and goes on. An exception
                // while filling the entry or looking up the empenho stops the whole method.
                try
                {
                    
                    Contabilizacao2015.escrituracaoABE(transacao, lancto, false);
                    
                    // Only plans 532700000 and 531700000 get the restos transfer, and only when
                    // the ficha's exercise is the year before Global.exercicio. A row without a
                    // ficha or empenho has exercise 0 and never matches.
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
                

                // Progress moves by reading the current value and adding 1, so it counts rows
                // processed, failed ones included.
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

    /**
     * Builds the 'DIS' entries from the month-1 'ABE' journal. There are three passes, one for
     * each kind passed to processarDisponibilidade: '1' for credit 892210000, '2' for credit
     * 892110000 and '3' for debit 531%. Any exception outside a row's processing is wrapped in a
     * RuntimeException.
     */
    private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio)
    {
        try
        {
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
            // This is the total of opening entries whose debit plan starts with 532. SUM over no
            // rows is NULL, which getDouble reads as 0.
            double vl_processado = qry.getDouble(1);

            setProgress(0);
            // No maximum is known for these passes, so progress runs indeterminate.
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
                // Every row of the first pass has the whole 532 total added, e.g. 1000.00 + 250.00
                // = 1250.00.
                lancto.valor = qry.getDouble("VALOR") + vl_processado;
                // This equals the id_exercicio parameter, because the query filters on it.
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

                // Subtracts this row's aplicacao total of 53% debits, e.g. 1000.00 - 300.00 =
                // 700.00. The result can be negative.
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
                // The third pass uses the journal value unchanged.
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

    /**
     * Sums the month-1 'ABE' journal values of one aplicacao whose debit plan starts with 53. The
     * body comes from Global.Orgao.id and the exercise from this instance. It returns 0 when no
     * rows match.
     */
    private double getSomaDiario(Connection transacao, String id_aplicacao)
    {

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

    /**
     * Returns ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR and ID_REGPLANO in that order.
     * All five are 0 when nothing is found, and only the first row is read.
     */
    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho)
    {
        String where_sql = "";
        
        // Empenhos from years before Global.exercicio are searched as 'EMR', and all others as
        // 'EMO'.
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
    
    /**
     * Same lookup and result layout as getId_regempenho. conta must be non-null.
     */
    private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta)
    {
        String where_sql = "";
        
        // Account 894310000 is always searched as 'EMO', even for earlier years.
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
}
