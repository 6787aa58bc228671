package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.ConcessaoConvenios_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;

import contabil.Global;
import contabil.TipoItemLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is set up for one connection, year, set of bodies and month, and its fields are
 * fixed by the constructor.
 */
public class ConcessaoConvenios {
  private java.sql.Connection transacao;
  private int id_exercicio;
  /**
   * Concatenated directly into the SQL text of both queries as the "ID_ORGAO in" list.
   */
  private eddydata.sql.Conjunto orgaos;
  private int mes;
  private LogInterface log;
  private boolean validar;
  /**
   * Holds account codes wrapped in single quotes so the set can be concatenated into an SQL "in"
   * list. exportar strips the quotes before matching them against result columns.
   */
  private eddydata.sql.Conjunto contasContabeis;
  private Acesso acesso;
  /**
   * Chooses between "MES <=" and "MES =" in the export query, so earlier months can feed the
   * opening balance.
   */
  private boolean calcularSaldoAnterior;
  private String sql_corpo;
  
  /**
   * Only stores arguments and builds SQL text. No query runs here, apart from the account lookup
   * for years after 2017.
   */
  public ConcessaoConvenios(java.sql.Connection t,int exercicio,
          eddydata.sql.Conjunto orgaos_,int mes_,LogInterface log_,boolean validar_,
          Acesso acesso_,
          boolean calcularSaldoAnterior_)
  {
    this.transacao=t; id_exercicio=exercicio; this.orgaos=orgaos_;mes=mes_;log=log_;
    this.validar=validar_;
    this.acesso=acesso_;
    this.calcularSaldoAnterior=calcularSaldoAnterior_;
    contasContabeis=new eddydata.sql.Conjunto();
      // Tests the global exercise year, not the exercicio argument. From 2018 on, the linked
      // accounts are read from the database for current account "22"; earlier years use two fixed
      // quoted codes.
      if(Global.exercicio>2017){
          List<String> contasContaCorrente=new ArrayList<String>();
          contasContaCorrente=comum.Funcao.getContasContaCorrente(t,"22",exercicio);
          for(String conta:contasContaCorrente){
              contasContabeis.addElemento(conta);
          }
      }else{
          contasContabeis.addElemento("'894610100'");
          contasContabeis.addElemento("'894620100'");
      }
    // Supplier data is joined along four paths: the journal row, an opening entry (ABE), a
    // variation (VAR) and the commitment. The agreement join relies on AND binding tighter than
    // OR. It matches through the commitment for non-QCO rows, through the journal's own
    // ID_CONVENIO for QCO, and through the opening or variation record for ABE and VAR. For
    // January the month test is "<=", otherwise "=".
    sql_corpo=
    "from CONTABIL_DIARIO D\n"+
    "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA or P.ID_REGPLANO = D.ID_DEVEDORA\n"+
    "left join FORNECEDOR fd on fd.ID_FORNECEDOR = d.ID_FORNECEDOR and fd.ID_ORGAO = d.ID_ORGAO\n"+
    "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"+
    "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"+
    "left join FORNECEDOR ff on ff.ID_FORNECEDOR = ab.ID_FORNECEDOR and ff.ID_ORGAO = ab.ID_ORGAO\n"+
    "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"+
    "left join FORNECEDOR fv on fv.ID_FORNECEDOR = v.ID_FORNECEDOR and fv.ID_ORGAO = v.ID_ORGAO\n"+
    "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"+
    "left join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = D.ID_REGEMPENHO and pg.ANULACAO = 'N'\n"+
    "left join FORNECEDOR F on f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\n"+
    "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n"+
    " or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n"+
    "where D.TIPO <> 'GEN' and D.ID_ORGAO in "+orgaos+" and D.ID_EXERCICIO = ? and P.ID_PLANO in "+contasContabeis+" and D.MES "+(mes==1?"<=":"=")+" ?";
  }
  
  /**
   * Returns false if any journal row fails a check. Each failure is logged as critical and the
   * scan continues, so one call reports every problem. When validar is true, each record that
   * passes every check is appended to e.
   */
  private boolean todosValidos(List<ContaCorrente> e) throws SQLException{
    //Verifica se todos os objetos foram criados corretamente:
    boolean todosValidos=true;
       // With no linked accounts the "in" list would be empty, so the query is skipped, a warning
       // is logged and the data counts as valid.
       if(contasContabeis.size()==0)
       {
         log.addLogItem("Conta Corrente", "Conta corrente 22 - CONVÊNIOS-CONCESSÃO não possui contas vinculadas!", TipoItemLog.Atencao);
         return true;
       }
    // The coalesce chains prefer the commitment's supplier, then the opening's, then the
    // variation's, then the journal's. The concession date falls back from payment date to
    // variation reference date to agreement start date. DISTINCT collapses rows repeated by the
    // payment join.
    String sql="select distinct\n"+
    "E.ID_EMPENHO,\n"+
    "E.NUMERO,\n"+
    "AB.ID_ABERTURA,\n"+
    "D.TIPO,\n"+
    "E.TIPO_DESPESA,\n"+
    "O.ID_TRIBUNAL,\n"+
    "coalesce(F.CPF_CNPJ, coalesce(ff.CPF_CNPJ, coalesce(fv.CPF_CNPJ, fd.CPF_CNPJ))) AS CPF_CNPJ,\n"+
    "coalesce(F.ID_TIPO, coalesce(ff.ID_TIPO, coalesce(fv.ID_TIPO, fd.ID_TIPO))) AS ID_TIPO,\n"+
    "P.ID_REGPLANO,\n"+
    "P.ID_PLANO,\n"+
    "coalesce(F.ID_FORNECEDOR, coalesce(ff.ID_FORNECEDOR, coalesce(fv.ID_FORNECEDOR, fd.ID_FORNECEDOR))) AS ID_FORNECEDOR,\n"+
    "C.ID_CONVENIO,coalesce(pg.DATA, v.DT_REFERENCIA, C.DT_VIGENCIA_INICIAL) as DATA_CONCESSAO\n"+
    ",D.ID_RECURSO,D.ID_APLICACAO\n"+
    sql_corpo;

    java.sql.PreparedStatement ps=transacao.prepareStatement(sql);
    ps.setInt(1, id_exercicio);
    ps.setInt(2, mes);
    java.sql.ResultSet rs=ps.executeQuery();
    while(rs.next())
    {
      ConcessaoConvenios_ cf=new ConcessaoConvenios_();
      cf.setContaContabil(rs.getString("ID_PLANO"));
      String cpf_cnpj=rs.getString("CPF_CNPJ");
      String tipo_lancto=rs.getString("TIPO");
      
      // Builds a readable reference for the log: an opening code for ABE, commitment data for EMO
      // or PGO. Any other entry type leaves it null.
      String id=null;
      if(tipo_lancto.equals("ABE"))
        id="Abertura cód.: "+rs.getString("ID_ABERTURA");
      else if(tipo_lancto.equals("EMO") || tipo_lancto.equals("PGO"))
        id="Tipo empenho: "+rs.getString("TIPO_DESPESA")+
          " Empenho: "+rs.getString("ID_EMPENHO")+" Núm.: "+rs.getString("NUMERO");
        
      // A null CPF_CNPJ means none of the four supplier joins matched.
      if(cpf_cnpj==null)
      {
        log.addLogItem("Convênio - Conta: "+rs.getString("ID_PLANO"), "Sem fornecedor. "+tipo_lancto, id, TipoItemLog.Critico);
        todosValidos=false;
      }
      else
      {
        boolean problemaId;
        try {
          int tipo =rs.getInt("ID_TIPO");
          // ID_TIPO 1 is read as CNPJ, 2 as CPF and 3 as special identification. Any other value,
          // including 0 from a null column, goes to a generic registration carrying the type code.
          switch(tipo){
              case 1:
                 cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                 break;
               case 2:    
                 cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                 break;
               case 3:   
                 cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                 break;  
               default:
                  cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo,cpf_cnpj));
                  break;
           }                   
                    
          // Reached only if the identifier constructor accepted the value. Each of the three
          // invalid-identifier exceptions is caught and turned into a logged problem instead of
          // ending the scan.
          problemaId=false;
        } catch (CPF_.CPFInvalidoException ex) {
          problemaId=true;
        } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
          problemaId=true;
                } catch (CNPJ_.CNPJInvalidoException ex) {
          problemaId=true;
        }
        int id_fornecedor=rs.getInt("ID_FORNECEDOR");
        if(problemaId)
        {
          log.addLogItem("Concessão convênios - Conta: "+rs.getString("ID_PLANO"),"Há um problema com a identificação do fornecedor cód.: "+
                  id_fornecedor+". As contas correntes referentes a esse fornecedor foram ignoradas.",TipoItemLog.Critico);
          todosValidos=false;
        }
        else
        {
          String id_convenio=rs.getString("ID_CONVENIO");
          // The agreement join found no match for this entry, so the record cannot be keyed by
          // agreement number.
          if(id_convenio==null || id_convenio.length()==0)
          {
            log.addLogItem("Concessão convênios - Conta: "+rs.getString("ID_PLANO"),"Empenho sem convênio.",id,TipoItemLog.Critico);
            todosValidos=false;
          }
          else
          {
            cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
            cf.setContaContabil(rs.getString("ID_PLANO"));
            java.sql.Date dtConcessao=rs.getDate("DATA_CONCESSAO");
            if(dtConcessao==null)
            {
              log.addLogItem("Concessão convênios - Conta: "+rs.getString("ID_PLANO"),"Convênio sem data de concessão.",id,TipoItemLog.Critico);
              todosValidos=false;
              // Skips straight to the next row; the record built so far is discarded.
              continue;
            }
            java.util.Date dt=new java.util.Date(dtConcessao.getTime());
            try{
              // The agreement id must hold a four-character number followed by a four-digit year.
              // For example, "00122019" gives number "0012" and year 2019. A shorter or
              // non-numeric id throws, and the row is logged as an invalid agreement.
              cf.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
              cf.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
            }catch(Exception ex){ 
              log.addLogItem("Concessão convênios - Conta: "+rs.getString("ID_PLANO"),"Convênio inválido.",id,TipoItemLog.Critico);
              todosValidos=false;
              continue;
            }
            cf.setDataConcessao(dt);
            
            // In validation mode the checked record is handed back through e. In export mode e is
            // filled only by the query in exportar.
            if(validar==true)
              e.add(cf);
          }
        }
      }
    }
    return todosValidos;
  }

  public void exportar(List<ContaCorrente> e) throws SQLException
  {
    if(todosValidos(e) // todos validos
            && validar==false)
    {
      java.util.Map<String,ContaCorrente> convenios=new java.util.HashMap<String,ContaCorrente>();
      java.util.Set<String> contasset=new java.util.HashSet<String>();
       if(contasContabeis.size()==0)
       {
         log.addLogItem("Conta Corrente", "Conta corrente 22 - CONVÊNIOS-CONCESSÃO não possui contas vinculadas!", TipoItemLog.Atencao);
         return;
       }
      // Quotes are removed so the codes compare equal to the plain ID_PLANO_DEBITO and
      // ID_PLANO_CREDITO values returned by the query.
      for(int i=0;i<contasContabeis.size();i++){
          String s=contasContabeis.getElementoAt(i);
          contasset.add(s.replace("'", ""));
      }
      // Both parameters are bound in order: year, then month. A row is selected when either its
      // debit or its credit account is linked, and it is processed once for each linked side.
      String sql="select\n" +
        "NATUREZA_DEBITO,\n" +
        "NATUREZA_CREDITO,\n" +
        "ID_TRIBUNAL,\n" +
        "CPF_CNPJ,\n" +
        "ID_TIPO,\n" +
        "ID_REGPLANO_DEBITO,\n" +
        "ID_REGPLANO_CREDITO,\n" +
        "ID_PLANO_DEBITO,\n" +
        "ID_PLANO_CREDITO,\n" +
        "ID_FORNECEDOR,\n" +
        "ID_CONVENIO,DATA_CONCESSAO,\n"+
        "VALOR,\n"+
        "MES,\n"+
        "TIPO,\n"+
        "ID_LANCTO\n"+
        ",ID_RECURSO,ID_APLICACAO\n"+
            
        "from SYRIRIA_CONCESSAO_CONVENIO\n"+
        "where ID_ORGAO in "+orgaos+" and ID_EXERCICIO = ? and "+
            "(ID_PLANO_DEBITO in "+contasContabeis+" or ID_PLANO_CREDITO in "+contasContabeis+") and MES "+(calcularSaldoAnterior?"<=":"=")+" ?";
      System.out.println(sql);
      java.sql.PreparedStatement ps=transacao.prepareStatement(sql);
      ps.setInt(1, id_exercicio);
      ps.setInt(2, mes);
      java.sql.ResultSet rs=ps.executeQuery();
      while(rs.next())
      {
        String id_debito=rs.getString("ID_PLANO_DEBITO");
        String id_credito=rs.getString("ID_PLANO_CREDITO");

        // Debit side of the entry. If both accounts are linked, the same row also feeds the credit
        // block below.
        if((contasset).contains(id_debito))
        {
          ConcessaoConvenios_ c=new ConcessaoConvenios_();
          c.setContaContabil(id_debito);
          String cpf_cnpj=rs.getString("CPF_CNPJ");
                      
          try{
            int tipo =rs.getInt("ID_TIPO");
            switch(tipo){
             case 1:
                 c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                 break;
               case 2:    
                 c.getCredor().setCPF(new CPF_(cpf_cnpj));
                 break;
               case 3:   
                 c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                 break;  
               // Type 10 is exported as a special identification tagged with type "10", a case the
               // validation pass sends to the generic registration.
               case 10:   
                 IdentificacaoEspecial_ identificacao=new IdentificacaoEspecial_(cpf_cnpj);
                 identificacao.setTipo("10");
                 c.getCredor().setIdentificacaoEspecial(identificacao);
                 break; 
               default:
                  c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo,cpf_cnpj));
                  break;
           }      
          }catch(Exception ex){
            // Unlike the validation pass, a bad identifier here aborts the whole export instead of
            // being logged.
            throw new RuntimeException(ex);
          }
          String id_convenio=rs.getString("ID_CONVENIO");
          // The log reference uses the agreement id when present, otherwise the entry type and id.
          String id=(id_convenio!=null?"Convênio: "+id_convenio:"Tipo: "+rs.getString("TIPO")+"; Id.: "+rs.getString("ID_LANCTO"));
          c.setEntidade(rs.getInt("ID_TRIBUNAL"));          
          java.sql.Date dtConcessao=rs.getDate("DATA_CONCESSAO");
          if(dtConcessao==null){
            log.addLogItem("Concessão Convênios - Conta: "+id_credito,"Convênio sem data de concessão.",id,TipoItemLog.Critico);
            // Continuing skips the credit side of this row as well. That side reads the same date
            // and agreement columns, so it would be rejected for the same reason.
            continue;
          }
          java.util.Date dt=new java.util.Date(dtConcessao.getTime());
          if(id_convenio==null || id_convenio.length()<8){
            log.addLogItem("Concessão Convênios - Conta: "+id_debito,"Convênio inválido.",id,TipoItemLog.Critico);
            continue;
          }
          c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
          c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
          c.setDataConcessao(dt);
          double vl=rs.getDouble("VALOR"), vl_inicial;
          // Movements from months before the requested one count as opening balance, and the
          // current month as movement. For example, with mes 3 and calcularSaldoAnterior true, a
          // row of 100.0 in month 1 yields vl_inicial 100.0 and vl 0.0.
          if(rs.getInt("MES")<mes){
            vl_inicial=vl;
            vl=0.0;
          } else vl_inicial=0.0;
          // Application code and resource source are filled only for years after 2020.
          if(this.id_exercicio>2020){
                c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                c.setFonteRecursos(rs.getString("ID_RECURSO"));
            }
          // The debit side fills the second and fourth value slots, and the credit side the first
          // and third. The flag tells whether the account's debit nature is "C". A record is kept
          // only when this returns true.
          if(MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),0.0,vl_inicial,0.0,vl,
                  rs.getString("NATUREZA_DEBITO").equals("C"))){

            // The first record for a key is stored as-is, and later ones with the same key are
            // added into its movement. Debit and credit sides of many rows therefore end up in one
            // entry per current account.
            ContaCorrente cc=convenios.get(c.getIdCorrente());
            if(cc==null)
              convenios.put(c.getIdCorrente(), c);
            else
              MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
          }
        }
        // Credit side, built the same way as the debit side but with values placed in the credit
        // slots.
        if((contasset).contains(id_credito))
        {
          ConcessaoConvenios_ c=new ConcessaoConvenios_();
          c.setContaContabil(id_credito);
          String cpf_cnpj=rs.getString("CPF_CNPJ");
          try{
            int tipo =rs.getInt("ID_TIPO");
            switch(tipo){
             case 1:
                 c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                 break;
               case 2:    
                 c.getCredor().setCPF(new CPF_(cpf_cnpj));
                 break;
               case 3:   
                 c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                 break; 
               case 10:   
                 IdentificacaoEspecial_ identificacao=new IdentificacaoEspecial_(cpf_cnpj);
                 identificacao.setTipo("10");
                 c.getCredor().setIdentificacaoEspecial(identificacao);
                 break; 
               default:
                  c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo,cpf_cnpj));
                  break;
           }    
            
          }catch(Exception ex){
             throw new RuntimeException(ex);
          }
          
          String id_convenio=rs.getString("ID_CONVENIO");
          c.setEntidade(rs.getInt("ID_TRIBUNAL"));
          java.sql.Date dtConcessao=rs.getDate("DATA_CONCESSAO");
          String id=(id_convenio!=null?"Convênio: "+id_convenio:"Tipo: "+rs.getString("TIPO")+"; Id.: "+rs.getString("ID_LANCTO"));
          if(dtConcessao==null){
            log.addLogItem("Concessão Convênios - Conta: "+id_debito,"Convênio sem data de concessão.",id,TipoItemLog.Critico);
            continue;
          }
          java.util.Date dt=new java.util.Date(dtConcessao.getTime());
          if(id_convenio==null || id_convenio.length()<8){
            log.addLogItem("Concessão Convênios - Conta: "+id_credito,"Convênio inválido.",id,TipoItemLog.Critico);
            continue;
          }
          c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
          c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
          c.setDataConcessao(dt);
          double vl=rs.getDouble("VALOR"), vl_inicial;
          if(rs.getInt("MES")<mes){
            vl_inicial=vl;
            vl=0.0;
          } else vl_inicial=0.0;
          if(this.id_exercicio>2020){
                c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                c.setFonteRecursos(rs.getString("ID_RECURSO"));
            }
          // Mirrors the debit call with the values moved to the other slots and the credit
          // account's nature passed.
          if(MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),vl_inicial,0.0,vl,0.0,
                  rs.getString("NATUREZA_CREDITO").equals("C")))
          {
            ContaCorrente cc=convenios.get(c.getIdCorrente());
            if(cc==null)
              convenios.put(c.getIdCorrente(), c);
            else
              MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
          }
        }        
      }
      // Closes the statement behind the result set once all rows have been merged.
      rs.getStatement().close();
      // Each merged key is added once. Because the map is a HashMap, the order of the added
      // records is unspecified.
      e.addAll(convenios.values());
    }
  }
  
}
